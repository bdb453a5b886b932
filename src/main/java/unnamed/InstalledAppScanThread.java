/*
 * Enumerates installed applications on a background-priority thread and passes each enabled
 * non-system or updated system app that also passes InstalledApp.isValid to a ScanListener3.
 * Callbacks run in order: onStart, any number of onAppFound, then onFinished. onFinished gets 0
 * after the whole list, 1 as soon as isCancelled is seen (checked before each app), or 2 when the
 * package manager returns no list.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InstalledAppScanThread extends Thread {

	private final Context context;
	private ScanListener3 listener = null;

	public InstalledAppScanThread(Context context, ScanListener3 listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void run() {
		super.run();
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		listener.onStart();
		List<ApplicationInfo> appList = context.getPackageManager()
				.getInstalledApplications(0);
		if (appList != null) {
			List exceptList = new ArrayList();
			// A null result means no package is excluded from the scan.
			String nbApkPkg = Utils.getExcludedPackageName(context);
			if (nbApkPkg != null) {
				exceptList.add(nbApkPkg);
			}
			Iterator iterator = appList.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				ApplicationInfo appInfo = (ApplicationInfo) iterator.next();
				if (listener.isCancelled()) {
					listener.onFinished(1);
					return;
				}
				if (exceptList.contains(appInfo.packageName)) {
					continue;
				}
				if (isScannable(appInfo)) {
					InstalledApp app = new InstalledApp(appInfo);
					if (app.isValid(context)) {
						listener.onAppFound(app);
					}
				}
			} while (true);
			listener.onFinished(0);
			return;
		}
		listener.onFinished(2);
	}

	public static boolean isScannable(android.content.pm.ApplicationInfo applicationinfo) {
		// A preinstalled system app that was never updated has FLAG_SYSTEM set and
		// FLAG_UPDATED_SYSTEM_APP clear, so it is rejected. A disabled app is rejected whatever
		// its flags.
		if (applicationinfo.enabled && ((applicationinfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
		|| (applicationinfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0))
		{
			return true;
		}
		
		return false;
	}
}
