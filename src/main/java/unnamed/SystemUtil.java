package unnamed;

import android.os.Build;

/**
 * Facts about the system the app runs on.
 */
public class SystemUtil {

    /**
     * From Android 4.2 on, AIRPLANE_MODE_ON is a global setting that apps cannot write, so the
     * airplane switch must go through the system settings screen.
     */
    public static boolean isAirplaneSettingLocked() {
        return Build.VERSION.SDK_INT >= 17;
    }
}
