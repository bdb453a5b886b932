package unnamed;

import android.content.Context;

/**
 * The power area's preferences. They live in the same store as TrafficPrefs, so a value written
 * by the power settings screen (screen_close_air_on) is the one PowerStateManager reads.
 */
public class PreferenceUtil {

    public static String getString(Context ctx, String key) {
        return TrafficPrefs.getStringPref(ctx, key);
    }

    public static void putString(Context ctx, String key, String value) {
        TrafficPrefs.putStringPref(ctx, key, value);
    }

    public static long getLong(Context ctx, String key, long def) {
        return TrafficPrefs.getLongPref(ctx, key, def);
    }

    public static void putLong(Context ctx, String key, long value) {
        TrafficPrefs.putLongPref(ctx, key, value);
    }

    public static boolean getBoolean(Context ctx, String key, boolean def) {
        return TrafficPrefs.getBooleanPref(ctx, key, def);
    }

    public static int getInt(Context ctx, String key, int def) {
        return TrafficPrefs.getIntPref(ctx, key, def);
    }
}
