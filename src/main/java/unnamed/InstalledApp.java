package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * One installed application as the uninstall and backup list shows it: its label, version, APK
 * size, security level (1 trojan ... 6 safe, 0 unknown) and check state.
 */
public class InstalledApp {
	public ApplicationInfo appInfo;
	public PackageInfo packageInfo;
	public String label;
	public String title;
	public String versionName;
	public int versionCode;
	public long memorySize;
	public int securityLevel;
	public boolean checked;
	public long id;

	public InstalledApp(ApplicationInfo appInfo) {
		this.appInfo = appInfo;
	}

	/**
	 * Reads the package's details; false when the package is gone or its APK can't be read.
	 */
	public boolean isValid(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			packageInfo = pm.getPackageInfo(appInfo.packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		CharSequence name = appInfo.loadLabel(pm);
		label = name != null ? name.toString() : appInfo.packageName;
		title = label;
		versionName = packageInfo.versionName;
		versionCode = packageInfo.versionCode;
		id = appInfo.uid;
		File apk = appInfo.sourceDir != null ? new File(appInfo.sourceDir) : null;
		memorySize = apk != null ? apk.length() : 0;
		return apk != null && apk.exists();
	}
}
