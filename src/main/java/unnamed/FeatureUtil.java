package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Features of the device that root work relies on.
 */
public class FeatureUtil {

    /** Malware can be removed with root: the device has the package manager's shell command. */
    public static boolean isSupported() {
        return ShellExecutor.findPath("pm") != null;
    }

    /** pm uninstall through the root daemon; keeps the data (-k) unless removeDatas. */
    public static boolean uninstallPackage(Context context, RootCallback callback, String packageName, boolean removeDatas) {
        List<String> args = new ArrayList<String>();
        args.add("uninstall");
        if (!removeDatas) {
            args.add("-k");
        }
        args.add(packageName);
        return ShellExecutor.execute(callback, "pm", args, 60000L) == 0;
    }
}
