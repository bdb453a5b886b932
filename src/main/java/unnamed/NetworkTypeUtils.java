package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import java.util.Calendar;
import java.util.Date;

public class NetworkTypeUtils {

	/**
	 * 0 for a mobile connection, 1 for Wi-Fi, -1 when there is none (or another kind).
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? 0 : -1;
	}

	/**
	 * Bytes received by the uid since boot, -1 when the system keeps no counter for it.
	 */
	public static long getUidRxBytes(int uid) {
		long bytes = TrafficStats.getUidRxBytes(uid);
		return bytes == TrafficStats.UNSUPPORTED ? -1 : bytes;
	}

	public static long getUidTxBytes(int uid) {
		long bytes = TrafficStats.getUidTxBytes(uid);
		return bytes == TrafficStats.UNSUPPORTED ? -1 : bytes;
	}

	/**
	 * The first and last day of the given number of days that end today.
	 */
	public static Date[] getDateRange(int days) {
		Calendar cal = Calendar.getInstance();
		Date end = cal.getTime();
		cal.add(Calendar.DAY_OF_MONTH, 1 - days);
		return new Date[] { cal.getTime(), end };
	}
}
