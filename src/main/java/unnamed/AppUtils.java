/*
 * Static helpers for app icons, SIM state, dialogs, SMS, toasts and logging; each wraps one
 * platform call and keeps no state.
 */
package unnamed;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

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
        // An unknown or uninstalled package gets the system's default activity icon, so callers
        // receive that icon instead of a NameNotFoundException.
        Drawable appIcon;
        try {
            appIcon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            appIcon = context.getPackageManager().getDefaultActivityIcon();
        }
        return appIcon;
    }

    public static float toFraction(Context context, int value) {
        // Treats value as a percentage, so 75 gives 0.75; the context is not used.
        return value * 1f / 100;
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts as ready, so absent, locked or PIN-required states all
        // return false.
        return (TelephonyManager.SIM_STATE_READY == telMgr.getSimState());
    }

    public static void dismissDialog(Dialog dialog) {
        // A null dialog or one that is already hidden is skipped, so this can be called more than
        // once.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Sends one SMS through the system's SmsManager; sent, when given, reports the send result.
     */
    public static void sendTextMessage(String number, String text, PendingIntent sent) {
        SmsManager.getDefault().sendTextMessage(number, null, text, sent, null);
    }

    public static void sendSms(Context context, String number, String text) {
        // Sends with no sent-status intent, so the caller learns nothing about whether the message
        // went out.
        sendTextMessage(number, text, null);
    }

    public static void showToast(Context context, int textId, int duration) {
        Toast.makeText(context, textId, duration).show();
    }

    public static void log(String tag, String msg) {
        FileUtils.log(tag, msg);
    }
}
