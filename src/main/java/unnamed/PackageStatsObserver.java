/*
 * Receives one package-size result at a time during a CacheScanner scan and requests the next
 * package itself, which keeps the scan sequential. Positive cache sizes are added to the scanner's
 * total and to a per-package entry in pendingEntries. When the index passes the last package, the
 * scan publishes pendingEntries, clears scanning, goes idle, and calls onFinish(false) on the
 * start listeners.
 */
package unnamed;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import java.util.Iterator;

@SuppressWarnings("deprecation")
class PackageStatsObserver extends IPackageStatsObserver.Stub {
	final CacheScanner scanner;

	PackageStatsObserver(CacheScanner cacheScanner) {
		scanner = cacheScanner;
	}

	public void onGetStatsCompleted(PackageStats stats, boolean success) {

		GarbageInfo garbage = null;

		// Results that arrive after the scan has ended or before it began are ignored.
		if (!scanner.scanning) {
			return;
		}
		// Guards against an index already past the list by ending the scan instead of reading an
		// invalid position.
		if (scanner.scanIndex >= scanner.packageNames.size()) {
			scanner.cacheEntries = scanner.pendingEntries;
			scanner.scanning = false;
			scanner.state = -1;
			for (Iterator iterator = scanner.startListeners.iterator(); iterator
					.hasNext();) {
				CacheScanListener listener = (CacheScanListener) iterator
						.next();
				listener.onFinish(false);
			}

			return;
		}

		// Packages with no cache get no entry but still advance the index below.
		if (stats.cacheSize > 0L) {
			scanner.totalSize += stats.cacheSize;
			String packageName = (String) scanner.packageNames
					.get(scanner.scanIndex);
			boolean found = false;
			// If an entry for the package already exists, the sizes add up, e.g. 100 plus 50 gives
			// 150. In that case garbage stays null and no onEntry is sent.
			for (Iterator iterator = scanner.pendingEntries.iterator(); iterator
					.hasNext();) {
				GarbageInfo g = (GarbageInfo) iterator.next();
				if (g.packageName.equals(packageName)) {
					g.size = g.size + stats.cacheSize;
					found = true;
					break;
				}
			}

			if (!found) {
				garbage = new GarbageInfo();
				garbage.packageName = packageName;
				garbage.size = stats.cacheSize;
				scanner.pendingEntries.add(garbage);
			}
		}

		scanner.scanIndex = scanner.scanIndex + 1;
		if (scanner.scanIndex < scanner.packageNames.size()) {
			// onEntry fires only for a newly created entry while more packages remain, so a new
			// entry for the last package is stored but not announced on its own.
			if (garbage != null) {
				Iterator iterator3 = scanner.startListeners.iterator();

				while (iterator3.hasNext()) {
					CacheScanListener callback = (CacheScanListener) iterator3
							.next();

					callback.onEntry(garbage);
				}
			}
			scanner.packageManager.getPackageSizeInfo(
					(String) scanner.packageNames.get(scanner.scanIndex),
					scanner.statsObserver);
		} else {
			scanner.cacheEntries = scanner.pendingEntries;
			scanner.scanning = false;
			scanner.state = -1;
			for (Iterator iterator2 = scanner.startListeners.iterator(); iterator2
					.hasNext();) {
				CacheScanListener callback2 = (CacheScanListener) iterator2
						.next();
				callback2.onFinish(false);
			}

		}
	}
}
