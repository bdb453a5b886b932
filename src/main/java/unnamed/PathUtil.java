package unnamed;

import java.io.File;

/**
 * Finds system binaries.
 */
public class PathUtil {

    /**
     * Full path of a bare binary name in the system's binary folders; the name itself when it is
     * in none of them.
     */
    public static String resolvePath(String name) {
        String[] dirs = { "/system/bin/", "/system/xbin/", "/sbin/" };
        for (String dir : dirs) {
            if (new File(dir + name).exists()) {
                return dir + name;
            }
        }
        return name;
    }
}
