package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;

/**
 * App工具类
 */
public class AppUtils {

    /**
     * TAG
     */
    private static final String TAG = AppUtils.class.getSimpleName();

    /**
     * 获取软件图标
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable appIcon;
        // A package that is not installed gets the system default activity icon instead of an
        // exception.
        try {
            appIcon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            appIcon = context.getPackageManager().getDefaultActivityIcon();
        }
        return appIcon;
    }

    public static float toFraction(Context context, int value) {
        // Percent to fraction: 50 gives 0.5 and 150 gives 1.5. The context is not used.
        return value * 1f / 100;
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // True only for the ready state. Any other SIM state gives false.
        return (TelephonyManager.SIM_STATE_READY == telMgr.getSimState());
    }
}
