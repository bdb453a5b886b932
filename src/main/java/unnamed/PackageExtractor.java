package unnamed;

import net.lingala.zip4j.ZipFile;

import java.io.File;

/**
 * Unpacks a password-protected zip (zip4j does the work).
 */
public class PackageExtractor {

    public static boolean extract(File zip, String password, File dir) {
        if (!zip.isFile()) {
            return false;
        }
        try {
            new ZipFile(zip, password.toCharArray()).extractAll(dir.getAbsolutePath());
            return true;
        } catch (Exception e) {
            FileUtils.log("PackageExtractor", "", e);
            return false;
        }
    }
}
