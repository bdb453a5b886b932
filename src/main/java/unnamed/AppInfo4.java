package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * One APK file on storage as the APK screen lists it. state compares it with the installed
 * package: 0 not installed, 1 the file is newer, 2 the file is older, 3 the same version.
 */
public class AppInfo4 extends AppInfoBase {
	public final String path;
	public String name;
	public String packageName;
	public String versionName;
	public int versionCode;
	public long size;
	public int state;
	public boolean selected;
	public long id;

	public AppInfo4(String path) {
		this.path = path;
	}

	/** Reads the file's package; false when it is no readable APK. */
	public boolean load(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(path, 0);
		if (info == null) {
			return false;
		}
		ApplicationInfo app = info.applicationInfo;
		if (app != null) {
			app.sourceDir = path;
			app.publicSourceDir = path;
			CharSequence label = app.loadLabel(pm);
			name = label != null ? label.toString() : null;
		}
		packageName = info.packageName;
		if (name == null) {
			name = packageName;
		}
		title = name;
		versionName = info.versionName;
		versionCode = info.versionCode;
		File file = new File(path);
		size = file.length();
		id = path.hashCode();
		refresh(context);
		return true;
	}

	/** Compares the file with the installed package again, after an install or removal. */
	public void refresh(Context context) {
		try {
			int installed = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
			state = versionCode > installed ? 1 : versionCode < installed ? 2 : 3;
		} catch (PackageManager.NameNotFoundException e) {
			state = 0;
		}
	}

	public Drawable loadIcon(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(path, 0);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		info.applicationInfo.sourceDir = path;
		info.applicationInfo.publicSourceDir = path;
		return info.applicationInfo.loadIcon(pm);
	}
}
