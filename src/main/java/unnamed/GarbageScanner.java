package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The cleanup service's garbage scan: the cache folders of this app and, on external storage,
 * of every installed package, as GarbageInfo (package, path, size).
 */
class GarbageScanner {

	private final Context context;
	private final List items = new ArrayList();
	private final Map ignored = new HashMap();
	private long totalSize;
	private volatile boolean cancelled;

	GarbageScanner(Context context) {
		this.context = context;
	}

	/** Scans up to maxCount items (0: no limit); the listener's onFinish is told whether it was cancelled. */
	void scan(int maxCount, CacheScanListener listener) {
		cancelled = false;
		listener.onStart();
		List found = new ArrayList();
		long total = 0;
		List packages = context.getPackageManager().getInstalledPackages(0);
		for (Iterator it = packages.iterator(); it.hasNext() && !cancelled;) {
			String pkg = ((PackageInfo) it.next()).packageName;
			File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/cache");
			if (pkg.equals(context.getPackageName())) {
				dir = context.getCacheDir();
			}
			long size = sizeOf(dir);
			Long skip;
			synchronized (this) {
				skip = (Long) ignored.get(pkg);
			}
			if (size <= 0 || (skip != null && skip.longValue() == size)) {
				continue;
			}
			GarbageInfo info = new GarbageInfo();
			info.packageName = pkg;
			info.path = dir.getAbsolutePath();
			info.size = size;
			found.add(info);
			total += size;
			listener.onEntry(info);
			if (maxCount > 0 && found.size() >= maxCount) {
				break;
			}
		}
		synchronized (this) {
			items.clear();
			items.addAll(found);
			totalSize = total;
		}
		listener.onFinish(cancelled);
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	synchronized List getAllItems() {
		return new ArrayList(items);
	}

	synchronized int getGarbageCount() {
		return items.size();
	}

	/** The total size found, which the service reports through setDelay. */
	synchronized long getNextDelay() {
		return totalSize;
	}

	/** Leaves the package out of later scans while its garbage keeps this size. */
	synchronized void addIgnoredItem(String name, long size) {
		ignored.put(name, Long.valueOf(size));
	}

	void cancel() {
		cancelled = true;
	}

	void stop() {
		cancelled = true;
	}

	/** Ends the scan in progress. */
	void finish() {
		cancelled = true;
	}

	/** Deletes the files in each listed cache folder, keeping the folders; returns how many were cleared. */
	int clear() {
		List cleared = getAllItems();
		for (Iterator it = cleared.iterator(); it.hasNext();) {
			delete(new File(((GarbageInfo) it.next()).path), true);
		}
		synchronized (this) {
			items.clear();
			totalSize = 0;
		}
		return cleared.size();
	}

	/** Deletes the file, or the folder with all it holds (only what it holds when keep is set); returns the bytes freed. */
	static long delete(File file, boolean keep) {
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += delete(child, false);
			}
		}
		if (!keep) {
			long length = file.isFile() ? file.length() : 0;
			if (file.delete()) {
				size += length;
			}
		}
		return size;
	}

	/** Takes a package's cache size as measured again; a size of zero drops its item. */
	synchronized void updateSize(String name, long size) {
		for (Iterator it = items.iterator(); it.hasNext();) {
			GarbageInfo info = (GarbageInfo) it.next();
			if (info.packageName.equals(name)) {
				totalSize += size - info.size;
				info.size = size;
				if (size <= 0) {
					it.remove();
				}
				return;
			}
		}
	}
}
