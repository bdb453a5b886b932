/*
 * Starts the app's background services once per process, after updating the stored version
 * history. startServices returns at once if PadSafeService.servicesStarted is set. Otherwise it
 * runs checkVersion, starts the services, and only then sets that flag. checkVersion seeds a
 * stored previous/current version pair and advances it against the built-in 3.2.2.
 * startUpdateScreen opens the update screen unless UpdateService reports an update in progress.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.pcdaemon.PcDaemonService;
import com.qihoo360.mobilesafe.service.AppCenterService;
import com.qihoo360.mobilesafe.nettraffic.firewall.FirewallService;
import com.qihoo360.mobilesafe.service.NetTrafficService;
import com.qihoo360.mobilesafe.service.PadSafeService;
import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe.service.UpdateService;
import com.qihoo360.mobilesafe.update.UpdateScreen;

// 启动
public class AppBootstrap {
	
	public static String hashValue = "dc6dbd6e49682a57a8b82889043b93a8";
	public static boolean initialized = false;
	public static boolean versionChecked = false;
	public static boolean updateChecked = false;

	public static void startServices(Context context) {
		if (PadSafeService.servicesStarted) {
			return;
		}
		//版本统计
		checkVersion(context);
		// The net traffic service starts only while this preference is on, and a missing
		// preference counts as on.
		if(TrafficPrefs.getBooleanPref(context, "net_manage_service_status", true)){
			context.startService(new Intent(context, NetTrafficService.class));
		}
		// The firewall's boot service applies the saved rules; it stops itself without them or root.
		context.startService(new Intent(context, FirewallService.class));
		context.startService(new Intent(context, SafeManageService.class));
		context.startService(new Intent(context, AppCenterService.class));
		context.startService(new Intent(context, PcDaemonService.class));
		PadSafeService.servicesStarted = true;
	}

	private static void checkVersion(Context context) {
		String oldVersion = TrafficPrefs.getLastOldVersion(context);
		String curVersion = TrafficPrefs.getLastCurVersion(context);
		// On first run there is no stored previous version, so both stored values are seeded with
		// 3.2.2 and read back, and the comparison below then finds nothing newer.
		if(TextUtils.isEmpty(oldVersion)){
			TrafficPrefs.setLastOldVersion(context, "3.2.2");
			TrafficPrefs.setLastCurVersion(context, "3.2.2");
			oldVersion = TrafficPrefs.getLastOldVersion(context);
			curVersion = TrafficPrefs.getLastCurVersion(context);
		}
		try {
			// Versions are compared by joining their digit groups into one integer. For example,
			// stored 3.2.1 gives 321 and built-in 3.2.2 gives 322, so 322 > 321 moves 3.2.1 into
			// the previous slot and stores 3.2.2 as current. An empty or non-numeric value throws
			// in Integer.valueOf, and the catch then leaves preferences unchanged.
			int oldVersionNumber = Integer.valueOf(versionToDigits(curVersion));
			int newVersionNumber = Integer.valueOf(versionToDigits("3.2.2"));
			if (newVersionNumber > oldVersionNumber) {
				TrafficPrefs.setLastOldVersion(context, curVersion);
				TrafficPrefs.setLastCurVersion(context, "3.2.2");
			}
		} catch (Exception e) {
		}
	}
	
	private static String versionToDigits(String version) {
		if (TextUtils.isEmpty(version)) {
			return "";
		}
		String[] vals = version.split("\\.");
		int count = vals.length;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++) {
			sb.append(vals[i]);
		}
		return sb.toString();
	}
	
	public static void startUpdateScreen(Context context, boolean scanAfterUpdate) {
		if (!UpdateService.isUpdating()) {
			Intent intent = new Intent(context, UpdateScreen.class);
			intent.putExtra("scan_after_update", scanAfterUpdate);
			context.startActivity(intent);
		}
	}
}
