package unnamed;

import java.io.File;

/**
 * File writes and deletes for the config files.
 */
public class ConfigFileWriter {

    /** Deletes the file; true when it is gone afterwards. */
    public static boolean delete(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
