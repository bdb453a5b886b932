/*
 * Classifies the device's current connection into the byte codes declared at the bottom. Wi-Fi is
 * checked first; only without Wi-Fi is the telephony network type mapped.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    public static boolean isWifiConnected(Context context) {
        // Uses the application context for the lookup. A device with no Wi-Fi network info reports
        // false.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return null != info ? info.isConnected() : false;
    }

    /**
     * Returns APN_WIFI when Wi-Fi is connected. Otherwise it returns APN_1 or APN_2 from the
     * mobile type, and APN_UNKNOWN when the telephony service is missing.
     */
    public static byte getNetworkType(Context context) {
        byte type = APN_UNKNOWN;
        if (isWifiConnected(context)) {
            type = APN_WIFI;
        } else {
            TelephonyManager tm = (TelephonyManager) ServiceUtils.getSystemService(context, Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // There is no default branch, so any type not listed leaves APN_UNKNOWN. For
                // example, LTE gives APN_2 and EDGE gives APN_1.
                switch (tm.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        type = APN_1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        type = APN_2;
                        break;
                }
            }
        }
        return type;
    }

    /**
     * Callers compare against these values, so they must stay distinct. APN_UNKNOWN is 9, not 3.
     */
    public static final byte APN_UNKNOWN = 9;
    public static final byte APN_WIFI = 0;
    public static final byte APN_1 = 1;
    public static final byte APN_2 = 2;
}
