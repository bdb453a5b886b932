/*
 * Reads and writes app settings in the default SharedPreferences of the given Context, and every
 * preference setter commits synchronously before it returns. putIntPref, putLongPref and
 * putDoublePref store numbers as decimal strings. getIntPref and getLongPref try the string form
 * first and fall back to a native int or long, so both encodings read back. Per-SIM query settings
 * share base keys that appendSimSuffix maps to a second-card variant. Timestamps live in small
 * text files, in private storage or the app's assets, and parseTimestamp turns them into a long,
 * giving 0 when a file is missing or unreadable.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shared preferences access.
 */
public class TrafficPrefs {
    public static boolean loggingEnabled = false;
    public static boolean debugEnabled = false;
    public static int retryCount = 0;
    public static boolean cloudEnabled = false;
    public static int sdkVersion = 23;
    public static boolean offlineMode = false;
    public static int flowCounter = 0;
    public static boolean roamingEnabled = false;
    public static int maxRetries = 7;
    public static boolean autoUpdate = false;
    public static int errorCount = 0;
    public static boolean firstRun = true;
    public static boolean notified = false;
    public static String oldVersion = "0.0.0";
    public static String curVersion = "0.0.0";

    public static boolean showTips = true;
    public static boolean checkOnStart = true;
    public static boolean autoStart = true;

    /**
     * Removes the preference
     *
     * @param ctx Context
     * @param key Key
     */
    public static void removePref(Context ctx, String key) {
        // Deletes the key whatever type it was stored with; commit writes synchronously, so the
        // removal is on disk before the method returns.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Reads an Integer preference
     *
     * @param ctx Context
     * @param key Key
     * @param d Default
     * @return Int preference
     */
    public static int getIntPref(Context ctx, String key, int d) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        int returnVal = d;
        String s;
        // The string form is tried first because putIntPref stores numbers as strings; a key held
        // as a native int (setUserId writes one) makes getString throw ClassCastException, and the
        // catch then reads it with getInt. Examples: "42" gives 42, a native int 42 gives 42, and
        // a missing key gives d.
        try {
            s = settings.getString(key, null);
            if (s == null)
                return d;
        } catch (Exception e) {
            try {
                returnVal = settings.getInt(key, d);
            } catch (Exception e2) {
                returnVal = d;
            }
            return returnVal;
        }
        // must be a string value
        try {
            // A string that is not a base-10 int, such as "abc" or the out-of-range "3000000000",
            // is logged and d is returned.
            returnVal = Integer.valueOf(s);
        } catch (NumberFormatException e) {
            Log.error("SharedPref", "getInt", e);
        }
        return returnVal;
    }
    /**
     * Reads a Long preference
     *
     * @param ctx Context
     * @param key Key
     * @param d Default
     * @return Long preference
     */
    public static long getLongPref(Context ctx, String key, long d) {
        // Same two-step read as getIntPref, pairing with the string form that putLongPref writes.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        long returnVal = d;
        String s;
        try {
            s = settings.getString(key, null);
            if (s == null)
                return d;
        } catch (Exception e) {
            // Unlike getIntPref, this fallback has no catch of its own, so an exception from
            // getLong, such as for a key holding a boolean, reaches the caller.
            returnVal = settings.getLong(key, d);
            return returnVal;
        }
        // must be a string value
        try {
            // Example: "9000000000" gives 9000000000L, beyond int range; an unparsable string is
            // logged and d is returned.
            returnVal = Long.valueOf(s);
        } catch (NumberFormatException e) {
            Log.error("SharedPref", "getLong", e);
        }
        return returnVal;
    }

    /**
     * Writes an Integer preference
     *
     * @param ctx Context
     * @param key Key
     * @param val Value
     */
    public static void putIntPref(Context ctx, String key, int val) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = settings.edit();
        // The value goes in as its decimal string, e.g. 7 becomes "7", so it must be read back
        // with getIntPref; a plain getInt on this key would throw ClassCastException.
        try {
            // store the value as a string
            editor.putString(key, String.valueOf(val));
        } catch (Exception e) {
            // fall back to an int value
            editor.putInt(key, val);
        }
        // commit writes synchronously on the calling thread; its success flag is discarded.
        editor.commit();
    }

    /**
     * Reads a double preference
     *
     * @param ctx Context
     * @param key Key
     * @param d Default
     * @return Double prefs
     */
    public static double getDoublePref(Context ctx, String key, double d) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        // The default is passed in string form so a missing key parses back to d, e.g. d = 0.5
        // becomes "0.5" and then 0.5. getString sits outside the try, so only a parse failure
        // falls back to d; a non-string value under the key throws ClassCastException to the
        // caller.
        String s = settings.getString(key, String.valueOf(d));
        try {
            return Double.valueOf(s);
        } catch (Exception e) {
            return d;
        }
    }

    /**
     * Writes a double preference
     *
     * @param ctx Context
     * @param key Key
     * @param val Value
     */
    public static void putDoublePref(Context ctx, String key, double val) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = settings.edit();
        // SharedPreferences has no double type, so the value is kept as text; String.valueOf and
        // Double.valueOf round-trip a double exactly, so getDoublePref gets the same value back.
        editor.putString(key, String.valueOf(val));
        editor.commit();
    }

    /**
     * Reads a boolean preference
     *
     * @param ctx Context
     * @param key Key
     * @param d Default
     * @return Boolean preference
     */
    public static boolean getBooleanPref(Context ctx, String key, boolean d) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Uses the native boolean type with no string fallback, so a key stored as a string makes
        // getBoolean throw ClassCastException.
        return settings.getBoolean(key, d);
    }

    /**
     * Writes a bool preference
     *
     * @param ctx Context
     * @param key Key
     * @param val Value
     */
    public static void putBooleanPref(Context ctx, String key, boolean val) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    /**
     * Reads a string preference
     *
     * @param ctx Context
     * @param key Key
     * @return String preference
     */
    public static String getStringPref(Context ctx, String key) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Returns null when the key is absent; getLastOldVersion and getLastCurVersion pass that
        // null on unchanged.
        return settings.getString(key, null);

    }
    /**
     * Writes a string preference
     *
     * @param ctx Context
     * @param key Key
     * @param val Value
     */
    public static void putStringPref(Context ctx, String key, String val) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, val);
        editor.commit();
    }

    public static final String getSystemMountpoint(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Returns null when no mountpoint has been stored.
        return pref.getString("system_mountpoint", null);
    }

    public static final boolean isAutoRun(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // An unset auto_run counts as enabled; isAutoCloudScan and isUserExperiencePlan follow the
        // same default-true rule.
        return pref.getBoolean("auto_run", true);
    }

    public static final boolean isAutoCloudScan(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getBoolean("auto_cloud_scan", true);
    }

    public static final boolean isUserExperiencePlan(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getBoolean("user_experience_plan", true);
    }

    public static void setUserId(Context ctx, int vlaue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        // Stored as a native int rather than a string like putIntPref, so getUserId's getInt reads
        // it directly and getIntPref accepts it through its fallback.
        editor.putInt("appenv_userid", vlaue);
        editor.commit();
    }

    public static int getUserId(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Gives 0 until setUserId has run.
        return pref.getInt("appenv_userid", 0);
    }

    public static int getGprsDayFlow(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Native int read with default 0; the day and month flow getters share this rule, and a
        // string stored under one of these keys, as putIntPref would write, makes getInt throw
        // ClassCastException.
        return pref.getInt("gprs_day_flow", 0);
    }
    public static int getWifiDayFlow(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getInt("wifi_day_flow", 0);
    }
    public static int getGprsMonFlow(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getInt("gprs_mon_flow", 0);
    }

    public static float getGprsMonthBase(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Stored as text and parsed here: "1024.5" gives 1024.5f, the default "0" and an empty
        // string both give 0, and a non-numeric string makes parseFloat throw
        // NumberFormatException to the caller.
        String gprs_month_base = pref.getString("net_manage_gprs_month_base", "0");
        float mobile_base = 0;
        if(!TextUtils.isEmpty(gprs_month_base))
        {
            mobile_base = Float.parseFloat(gprs_month_base);
        }
        return mobile_base;
    }

    /** 查询余额代码*/
    public static void setBalanceCode(Context ctx, String value, int simid) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        // simid 0 writes the shared base key and 1 writes the "_card2" variant; appendSimSuffix
        // gives null for any other value.
        String key2 = appendSimSuffix("query_balance_code", simid);
        editor.putString(key2, value);
        editor.commit();
    }

    public static String getBalanceCode(Context ctx, int simid) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        String key2 = appendSimSuffix("query_balance_code", simid);
        // Returns null when nothing is stored for that card; e.g. getBalanceCode(ctx, 1) reads
        // "query_balance_code_card2".
        return pref.getString(key2, null);
    }

    public static String getDefaultBalanceCode(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Reads the unsuffixed key, the same entry getBalanceCode(ctx, 0) returns.
        return pref.getString("query_balance_code", null);
    }

    /** 查询余额接收号码*/
    public static void setBalanceNumber(Context ctx, String value, int simid) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        String key2 = appendSimSuffix("query_balance_number", simid);
        editor.putString(key2, value);
        editor.commit();
    }

    public static String getBalanceNumber(Context ctx, int simid) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        String key2 = appendSimSuffix("query_balance_number", simid);
        return pref.getString(key2, null);
    }

    public static String getDefaultBalanceNumber(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Same entry as getBalanceNumber(ctx, 0).
        return pref.getString("query_balance_number", null);
    }

    /** 查询流量代码*/
    public static void setTrafficCode(Context ctx, String value, int simid) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        // Per-card key: simid 0 uses "query_traffic_code", 1 uses "query_traffic_code_card2".
        String key2 = appendSimSuffix("query_traffic_code", simid);
        editor.putString(key2, value);
        editor.commit();
    }

    public static String getTrafficCode(Context ctx, int simid) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        String key2 = appendSimSuffix("query_traffic_code", simid);
        return pref.getString(key2, null);
    }

    /** 查询流量接收号码*/
    public static void setTrafficNumber(Context ctx, String value, int simid) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        // Same suffix scheme as setTrafficCode, applied to "query_traffic_number".
        String key2 = appendSimSuffix("query_traffic_number", simid);
        editor.putString(key2, value);
        editor.commit();
    }

    public static String getTrafficNumber(Context ctx, int simid) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        String key2 = appendSimSuffix("query_traffic_number", simid);
        return pref.getString(key2, null);
    }

    /** 查询增值业务代码*/
    public static void setVasCode(Context ctx, String value, int simid) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        String key2 = appendSimSuffix("query_vas_code", simid);
        editor.putString(key2, value);
        editor.commit();
    }

    public static String getVasCode(Context ctx, int simid) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        String key2 = appendSimSuffix("query_vas_code", simid);
        return pref.getString(key2, null);
    }

    public static String getDefaultVasCode(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Same entry as getVasCode(ctx, 0).
        return pref.getString("query_vas_code", null);
    }
    /** 查询增值业务接收号码*/
    public static void setVasNumber(Context ctx, String value, int simid) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        String key2 = appendSimSuffix("query_vas_number", simid);
        editor.putString(key2, value);
        editor.commit();
    }
    public static String getVasNumber(Context ctx, int simid) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        String key2 = appendSimSuffix("query_vas_number", simid);
        return pref.getString(key2, null);
    }

    public static String getDefaultVasNumber(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Same entry as getVasNumber(ctx, 0).
        return pref.getString("query_vas_number", null);
    }

    /** 定时查询功能开关*/
    public static void setTimerQuerySwitch(Context ctx, boolean value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("timer_query_switch", value);
        editor.commit();
    }

    public static boolean isTimerQuerySwitch(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Defaults to off, whereas isTimerQueryBalance, isTimerQueryTraffic and isTimerQueryVas
        // default to on.
        return pref.getBoolean("timer_query_switch", false);
    }
    /** 定时查询时间：小时*/
    public static void setTimerQueryHour(Context ctx, int value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        // Stored as a native int; no range check happens here or when it is read back.
        editor.putInt("timer_query_time_hour", value);
        editor.commit();
    }

    public static int getTimerQueryHour(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // The hour, minute and day getters all return 100 for an unset key, and each setter and
        // getter pair must use the same key literal, such as "timer_query_time_minuter".
        return pref.getInt("timer_query_time_hour", 100);
    }

    /** 定时查询时间：分钟*/
    public static void setTimerQueryMinute(Context ctx, int value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("timer_query_time_minuter", value);
        editor.commit();
    }

    public static int getTimerQueryMinute(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getInt("timer_query_time_minuter", 100);
    }
    /** 定时查询日期*/
    public static void setTimerQueryDay(Context ctx, int value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("timer_query_day", value);
        editor.commit();
    }

    public static int getTimerQueryDay(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getInt("timer_query_day", 100);
    }

    /**是否定时查询余额**/
    public static void setTimerQueryBalance(Context ctx, boolean value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("timer_query_balance", value);
        editor.commit();
    }

    public static boolean isTimerQueryBalance(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getBoolean("timer_query_balance", true);
    }

    /**是否定时查询流量**/
    public static void setTimerQueryTraffic(Context ctx, boolean value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("timer_query_traffic", value);
        editor.commit();
    }

    public static boolean isTimerQueryTraffic(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getBoolean("timer_query_traffic", true);
    }

    /**是否定时查询增值业务**/
    public static void setTimerQueryVas(Context ctx, boolean value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("timer_query_vas", value);
        editor.commit();
    }

    public static boolean isTimerQueryVas(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getBoolean("timer_query_vas", true);
    }
    /** 定时查询上次时间：余额*/
    public static void setQueryBalanceTime(Context ctx, String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        // Kept as a caller-formatted string; this class neither parses nor validates it.
        editor.putString("query_balance_time", value);
        editor.commit();
    }

    public static String getQueryBalanceTime(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Returns null until setQueryBalanceTime has run; the traffic and VAS times work the same
        // way.
        return pref.getString("query_balance_time", null);
    }
    /** 定时查询上次时间：流量*/
    public static void setQueryTrafficTime(Context ctx, String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("query_traffic_time", value);
        editor.commit();
    }

    public static String getQueryTrafficTime(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getString("query_traffic_time", null);
    }
    /** 定时查询上次时间：增值业务*/
    public static void setQueryVasTime(Context ctx, String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("query_vas_time", value);
        editor.commit();
    }

    public static String getQueryVasTime(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getString("query_vas_time", null);
    }
    // writes the timestamp into a private "<name>.timestamp" file
    public static void writeTimestamp(Context ctx, String name,
                                      long lastModified) {
        // Both streams start null so the finally block closes only what was actually opened.
        OutputStream os = null;
        DataOutputStream dos = null;

        try {
            // MODE_PRIVATE replaces any earlier content, so the file holds only the latest value;
            // e.g. name "rules" with 12345 leaves "rules.timestamp" containing the text "12345".
            os = ctx.openFileOutput(name + ".timestamp", Context.MODE_PRIVATE);
            dos = new DataOutputStream(os);
            // writeBytes emits the low byte of each character, which is exact for the digits and
            // minus sign of a long; no line terminator is added, and parseTimestamp's readLine
            // reads up to end of stream.
            dos.writeBytes(String.valueOf(lastModified));
        } catch (IOException e) {
            // Failures are logged and swallowed, so callers get no signal that the write did not
            // happen.
            Log.error("SharedPref", "", e);
        } finally {
            try {
                if (dos != null) {
                    // Closing the DataOutputStream also closes the underlying os, and closing a
                    // FileOutputStream a second time has no effect.
                    dos.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                Log.error("SharedPref", "", e);
            }
        }
    }

    public static long readTimestamp(Context ctx, String name) {
        InputStream is = null;

        // A missing or unopenable file is swallowed here and reported as 0, the same value
        // parseTimestamp gives for unreadable content, so 0 stands for no usable timestamp.
        try {
            is = ctx.openFileInput(name + ".timestamp");
        } catch (Exception e) {
        }

        return is != null ? parseTimestamp(is) : 0;
    }

    public static long readAssetTimestamp(Context ctx, String name) {
        InputStream is = null;

        // Same lookup in the app's assets instead of its private files; a missing asset also gives
        // 0.
        try {
            is = ctx.getAssets().open(name + ".timestamp");
        } catch (Exception e) {
        }

        return is != null ? parseTimestamp(is) : 0;
    }

    /**
     * Takes ownership of the stream and closes it on every path. It reads one line and parses it
     * as a decimal long: "12345" gives 12345. Empty content makes readLine return null and
     * parseLong throw, and that failure, like any other, is logged and 0 is returned.
     */
    private static long parseTimestamp(InputStream is) {
        DataInputStream dis = null;

        try {
            dis = new DataInputStream(is);
            return Long.parseLong(dis.readLine());
        } catch (Exception e) {
            Log.error("SharedPref", "", e);
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                Log.error("SharedPref", "", e);
            }
        }

        return 0;
    }

    public static void putLongPref(Context ctx, String key, long val) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = settings.edit();
        // Stored as a decimal string like putIntPref, e.g. 9000000000 becomes "9000000000", so
        // getLongPref reads it through its string path.
        try {
            // store the value as a string
            editor.putString(key, String.valueOf(val));
        } catch (Exception e) {
            // fall back to a long value
            editor.putLong(key, val);
        }
        editor.commit();
    }

    //处理双卡特殊Key
    public static String appendSimSuffix(String key, int simid) {
        String retkey = null;
        // 0 returns the key unchanged, 1 returns key + "_card2", and any other simid matches no
        // case, so null is returned.
        switch (simid) {
            case 0:
                retkey = key;
                break;
            case 1:
                // intern returns the canonical instance of the concatenated key, so repeated calls
                // yield the same String object.
                String keyCard2 = (key + "_card2").intern();
                retkey = keyCard2;
                break;
        }
        return retkey;
    }

    /**
     * 上次老版本的版本号
     */
    public static void setLastOldVersion(Context context, String versionName) {
        // Thin wrapper over putStringPref; getLastOldVersion returns null until this has run.
        putStringPref(context, "key_last_old_version", versionName);
    }

    public static String getLastOldVersion(Context context) {
        return getStringPref(context, "key_last_old_version");
    }

    /**
     * 上次新版本的版本号
     */
    public static void setLastCurVersion(Context context, String versionName) {
        // Thin wrapper over putStringPref; getLastCurVersion returns null until this has run.
        putStringPref(context, "key_last_cur_version", versionName);
    }

    public static String getLastCurVersion(Context context) {
        return getStringPref(context, "key_last_cur_version");
    }
}
