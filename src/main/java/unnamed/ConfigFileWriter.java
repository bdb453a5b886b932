package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File writes and deletes for the config files.
 */
public class ConfigFileWriter {

    /** Deletes the file; true when it is gone afterwards. */
    public static boolean delete(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Writes data as the whole content of file; false when it can't be written. */
    public static boolean writeBytes(byte[] data, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            FileUtils.log("ConfigFileWriter", "writeBytes", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
