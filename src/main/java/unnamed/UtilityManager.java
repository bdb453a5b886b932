package unnamed;

/** Logging and parsing for the daemon's exam commands. */
public class UtilityManager {

    public static void log(String tag, String msg) {
        FileUtils.log(tag, msg);
    }

    public static void log(String tag, String msg, int level) {
        FileUtils.log(tag, msg, level);
    }

    public static void log(String tag, String msg, Throwable t) {
        FileUtils.log(tag, msg, t);
    }

    public static int parseInt(String s, int defValue) {
        return FileUtils.parseInt(s, defValue);
    }
}
