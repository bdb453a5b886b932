/*
 * Finds per-package cache sizes and clears them using only PackageManager and file deletion.
 * startScan lists installed packages and asks for the first package's size, and
 * PackageStatsObserver chains each later request, so only one query is in flight. Results gather
 * in pendingEntries and are published to cacheEntries when the scan ends. startClear deletes each
 * entry's paths and then asks PackageManager to free storage, and PackageDataObserver reports the
 * end. Start listeners receive scan events and finish listeners receive clear events; the
 * observers read and write the package-private fields directly.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheScanner {
	private Context context = null;
	PackageManager packageManager = null;
	List startListeners = new ArrayList(3);
	List finishListeners = new ArrayList(3);
	long totalSize = 0l;
	private int resultCount = 0;
	ArrayList pendingEntries;
	ArrayList cacheEntries;
	ArrayList packageNames;
	int scanIndex = 0;
	boolean scanning = false;
	int state = -1;// -1: idle, 1: scanning, 2: clearing
	private boolean cancelled;
	PackageStatsObserver statsObserver = new PackageStatsObserver(this);
	private PackageDataObserver dataObserver = new PackageDataObserver(this);

	public CacheScanner(Context context) {
		this.context = context;
		packageManager = context.getPackageManager();
	}

	public int getState() {
		return state;
	}

	/**
	 * Finish listeners receive onStart here, and the clear's outcome later as onFinish.
	 */
	public void startClear() {
		state = 2;
		for (Iterator iterator = finishListeners.iterator(); iterator
				.hasNext();) {
			CacheScanListener listener = (CacheScanListener) iterator.next();
			listener.onStart();
		}

		// Reset after the listeners run, so a cancel() made before or during onStart is discarded.
		cancelled = false;
		if (cacheEntries != null && cacheEntries.size() > 0) {
			List entries = cacheEntries;
			Iterator iterator = entries.iterator();
			// Checks the cancel flag only after each whole entry, so a cancel() from another
			// thread stops the loop at the next entry boundary.
			do {
				if (!iterator.hasNext()) {
					break;
				}
				GarbageInfo entry = (GarbageInfo) iterator.next();
				if (!TextUtils.isEmpty(entry.path)) {
					// An entry's path may hold several paths separated by ';'; empty pieces, such
					// as from "a;;b", are skipped.
					String[] strings = entry.path.split(";");
					String[] arrayOfString = strings;
					int j = 0;
					for (int k = arrayOfString.length; j < k; j++) {
						String path = (String) arrayOfString[j];
						if (!TextUtils.isEmpty(path)) {
							ConfigFileWriter.delete(path);
						}
					}
				}
			} while (!cancelled);
		}
		// A cancelled clear returns to idle and reports onFinish(true), and it skips the storage
		// request.
		if (cancelled) {
			state = -1;
			for (Iterator localIterator2 = finishListeners.iterator(); localIterator2
					.hasNext();) {
				CacheScanListener listener = (CacheScanListener) localIterator2
						.next();
				listener.onFinish(true);
			}
			return;
		}
		long freeSpace = FileUtils.getAvailableSize();
		// Asks to free as much as possible (Long.MAX_VALUE); PackageDataObserver's callback then
		// sets state back to -1 and reports the finish.
		packageManager.freeStorageAndNotify(Long.MAX_VALUE, this.dataObserver);
		resultCount = 0;
		if (cacheEntries != null) {
			cacheEntries.clear();
		}
	}

	public List getEntries() {
		// Never returns null: before any scan has published results, a new empty list is returned.
		if (cacheEntries == null) {
			return new ArrayList();
		}
		return cacheEntries;
	}

	public int getCachedCount() {
		return resultCount;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void cancel() {
		cancelled = true;
	}

	/**
	 * Updates only the first entry whose package name matches. A size of 0 removes that entry,
	 * e.g. updateEntrySize("a", 0) drops entry "a".
	 */
	public void updateEntrySize(String name, long size) {
		if (cacheEntries != null) {
			Iterator iterator = cacheEntries.iterator();
			do {
				if (!iterator.hasNext()) {
					return;
				}
				GarbageInfo info = (GarbageInfo) iterator.next();
				if (info.packageName.equals(name)) {
					info.size = size;
					if (size != 0l) {
						return;
					}
					iterator.remove();
					return;
				}
			} while (true);
		}
	}

	/**
	 * Re-entry is blocked by scanning, and PackageStatsObserver resets it when the scan finishes.
	 */
	public void startScan() {
		if (scanning) {
			return;
		}
		state = 1;
		for (Iterator iterator = startListeners.iterator(); iterator.hasNext();) {
			CacheScanListener listener = (CacheScanListener) iterator.next();
			listener.onStart();
		}
		scanning = true;
		scanIndex = 0;
		totalSize = 0l;
		resultCount = 0;
		pendingEntries = new ArrayList();
		packageNames = new ArrayList();
		Iterator iterator2 = packageManager.getInstalledPackages(0).iterator();
		do {
			if (!iterator2.hasNext()) {
				break;
			}
			PackageInfo info = (PackageInfo) iterator2.next();
			packageNames.add(info.packageName);
		} while (true);

		// Only the first package is requested here; each result handled by PackageStatsObserver
		// requests the next index.
		if (packageNames.size() > 0) {
			packageManager.getPackageSizeInfo(
					(String) packageNames.get(scanIndex), statsObserver);
		} else {
			cacheEntries = pendingEntries;
			state = -1;
			Iterator iterator3 = startListeners.iterator();
			do {
				if (!iterator3.hasNext()) {
					break;
				}
				CacheScanListener listener = (CacheScanListener) iterator3
						.next();
				listener.onFinish(false);
			} while (true);
		}
	}

	public void addStartListener(CacheScanListener listener) {
		startListeners.add(listener);
	}

	public void addFinishListener(CacheScanListener listener) {
		finishListeners.add(listener);
	}
}
