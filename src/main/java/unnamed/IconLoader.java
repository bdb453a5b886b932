package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Icons of the app-manager lists: an installed app's icon from the package manager, an APK
 * file's from the file itself. null when there is none; the lists then show icon_default.
 */
public class IconLoader {
	private final Context context;

	public IconLoader(Context context) {
		this.context = context;
	}

	public Drawable loadIcon(InstalledApp app) {
		return app.appInfo.loadIcon(context.getPackageManager());
	}

	/** The installed package's icon, for its upgrade row. */
	public Drawable getIcon(DownloadItem item) {
		try {
			return context.getPackageManager().getApplicationIcon(item.packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public Drawable loadIcon(AppInfo4 info) {
		return info.loadIcon(context);
	}
}
