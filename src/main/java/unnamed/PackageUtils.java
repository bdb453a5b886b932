package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.qihoo360.mobilesafe.util.StorageDevice;
import com.qihoo360.mobilesafe.util.StorageDevice.StorageDeviceType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Package, device and storage helpers.
 */
public class PackageUtils {

	/**
	 * Days since the app was first installed, counting the day of installation as day 1.
	 */
	public static long getProtectDays(Context context) {
		try {
			long first = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
			return (System.currentTimeMillis() - first) / 86400000L + 1;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenDpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * The roots of the mounted external storage; empty when none is mounted.
	 */
	public static ArrayList<String> getStoragePaths(Context context) {
		ArrayList<String> paths = new ArrayList<String>();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		}
		return paths;
	}

	/**
	 * The system partition, the internal data storage and, when mounted, the external storage,
	 * with their sizes in bytes.
	 */
	public static List<StorageDevice> getStorageDevices(Context context) {
		List<StorageDevice> devices = new ArrayList<StorageDevice>();
		devices.add(storageDevice(StorageDeviceType.SYSTEM, Environment.getRootDirectory()));
		devices.add(storageDevice(StorageDeviceType.INTERNAL, Environment.getDataDirectory()));
		for (String path : getStoragePaths(context)) {
			devices.add(storageDevice(StorageDeviceType.EXTERNAL, new File(path)));
		}
		return devices;
	}

	private static StorageDevice storageDevice(StorageDeviceType type, File dir) {
		StorageDevice device = new StorageDevice();
		device.type = type;
		device.path = dir.getAbsolutePath();
		try {
			StatFs stat = new StatFs(device.path);
			device.totalSize = stat.getTotalBytes();
			device.freeSize = stat.getAvailableBytes();
		} catch (IllegalArgumentException e) {
		}
		return device;
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The apk files of all installed applications.
	 */
	public static List<String> listApkPaths(Context context) {
		List<String> paths = new ArrayList<String>();
		for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
			if (info.sourceDir != null) {
				paths.add(info.sourceDir);
			}
		}
		return paths;
	}

	/**
	 * Opens the system's installer for the apk file.
	 */
	public static void install(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Asks the user to uninstall the package.
	 */
	public static void showUninstall(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Clears all of the app's data, as the system's "Clear data" does.
	 */
	public static void clearData(Context context) {
		((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
	}

	public static boolean isDeviceRooted(Context context) {
		String[] dirs = { "/system/bin/", "/system/xbin/", "/sbin/" };
		for (String dir : dirs) {
			if (new File(dir + "su").exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The phone's device id; "" when it cannot be read.
	 */
	public static String getImei(Context context) {
		try {
			String id = DeviceInfo2.getImei(context);
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The SIM's subscriber id; "" when it cannot be read.
	 */
	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getSubscriberId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSerialId() {
		return DeviceInfo2.getBuildSerial();
	}

	public static String getAndroidId(Context context) {
		return DeviceInfo2.getAndroidId(context);
	}
}
