package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import java.nio.charset.StandardCharsets;

/** The device's identity towards the cloud scan server: the token it gave and the client id. */
public class DeviceInfo {

    private static final String KEY_TOKEN = "cloudscan_device_token";

    /** The token the server gave this device; null until it has given one. */
    public static String getDeviceToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_TOKEN, null);
    }

    public static void saveDeviceToken(Context context, byte[] token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_TOKEN, token == null ? null : new String(token, StandardCharsets.UTF_8)).commit();
    }

    /** The device's id, md5'd: the Android id, or the IMEI where there is none. */
    public static String getClientId(Context context) {
        String id = DeviceInfo2.getAndroidId(context);
        if (id == null || id.length() == 0) {
            id = DeviceInfo2.getImei(context);
        }
        return CryptoUtil.md5Hex(String.valueOf(id).getBytes());
    }
}
