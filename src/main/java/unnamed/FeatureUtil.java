package unnamed;

/**
 * Features of the device that root work relies on.
 */
public class FeatureUtil {

    /** Malware can be removed with root: the device has the package manager's shell command. */
    public static boolean isSupported() {
        return ShellExecutor.findPath("pm") != null;
    }
}
