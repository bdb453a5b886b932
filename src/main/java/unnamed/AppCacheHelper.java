/*
 * Binds to a cache-cleaning service, keeps a list of GarbageInfo entries and their totals, and
 * sorts entries largest first. The intent is a system-wide action or the local SafeManageService,
 * depending on useSysClear. CacheServiceConnection fills clearService and registers callback once
 * the bind completes, and clears it on disconnect. Because of this, connect must run before
 * trimCache can succeed. A ScanThread2 worker does the scan, and unbind cancels it and empties the
 * entry list.
 */
package unnamed;

import com.qihoo360.mobilesafe.service.SafeManageService;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

public class AppCacheHelper implements Comparator {
	/**
	 * Scan thread from the latest startScan; unbind only marks it cancelled and does not wait for
	 * it to stop.
	 */
	private ScanThread2 worker = null;
	/**
	 * Set asynchronously by CacheServiceConnection and reset to null on disconnect, so every use
	 * checks for null first.
	 */
	CacheCleanService clearService = null;
	private Context context = null;
	PackageManager packageManager = null;
	CacheItemCallback startListener = null;
	CacheScanCallback2 finishListener = null;
	/**
	 * Package-private so collaborators in this package can add entries; updateTotals derives the
	 * count and size from it.
	 */
	ArrayList entries = new ArrayList(0);
	long totalSize = 0L;
	private int entryCount = 0;
	private StatsObserver sizeQueryTask;
	private ServiceConnection connection;
	AttentionStub callback;
	Handler handler;
	private boolean useSysClear;

	public AppCacheHelper(Context context, boolean useSysClear,
			CacheItemCallback startListener, CacheScanCallback2 finishListener) {
		this.connection = new CacheServiceConnection(this);
		this.callback = new CacheEventAdapter(this);
		this.handler = new CacheHandler(this, Looper.getMainLooper());
		this.context = context;
		this.useSysClear = useSysClear;
		packageManager = context.getPackageManager();
		this.startListener = startListener;
		this.finishListener = finishListener;
	}

	public void connect() {
		bindClearService();
	}

	public void bindClearService() {
		Intent intent;
		if (useSysClear) {
			intent = new Intent("com.qihoo360.mobilesafe.opti.SYS_CLEAR");
		} else {
			intent = new Intent(CleanActions.ACTION).setClass(context, SafeManageService.class);
		}
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public void unbind() {
		if (worker != null) {
			worker.setCancelled(true);
		}
		// Unregisters before unbinding so the service stops calling back. A failure is only
		// logged, so the unbind and the list clear still run.
		if (clearService != null) {
			try {
				clearService.unregisterCallback(callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		FileUtils.unbindService("AppCacheHelper", context, connection);
		entries.clear();
	}

	public void startScan(CacheItemCallback listener) {
		worker = new ScanThread2(this);
		worker.start();
	}

	/**
	 * Returns true only when the service is bound and startCacheClear did not throw; any exception
	 * becomes false.
	 */
	public boolean trimCache() {
		if (clearService != null) {
			try {
				clearService.startCacheClear();
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	public ArrayList getEntries() {
		return entries;
	}

	public void reset() {
		entries.clear();
		totalSize = 0L;
		entryCount = 0;
	}

	/**
	 * Counts only entries with a positive size. For example, sizes 0, 200 and 300 give a count of
	 * 2 and a total of 500.
	 */
	public void updateTotals() {
		int count = 0;
		long totals = 0L;

		for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
			GarbageInfo g = (GarbageInfo) iterator.next();
			if (g.size > 0) {
				count++;
				totals = totals + g.size;
			}
		}
		totalSize = totals;
		entryCount = count;
	}

	public int getEntryCount() {
		return entryCount;
	}

	public long getTotalSize() {
		return totalSize;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareBySize((GarbageInfo) o1, (GarbageInfo) o2);
	}

	/**
	 * Reports empty when either figure is zero, e.g. entries that exist but all have size 0.
	 */
	public boolean isEmpty() {
		return (this.entryCount == 0) || (this.totalSize == 0);
	}

	/**
	 * One StatsObserver is created lazily and reused; each call points it at the given entry
	 * before the PackageManager size query starts.
	 */
	public void measureEntry(GarbageInfo entry) {
		String packageName = entry.packageName;
		if (sizeQueryTask == null) {
			sizeQueryTask = new StatsObserver(this);
		}
		sizeQueryTask.setInfo(entry);
		packageManager.getPackageSizeInfo(packageName, sizeQueryTask);
	}

	/**
	 * Descending order: for sizes 100 and 300 this returns 1, so the 300 entry sorts first; equal
	 * sizes return 0.
	 */
	public int compareBySize(GarbageInfo info1, GarbageInfo info2) {
		if (info1.size < info2.size) {
			return 1;
		} else if (info1.size > info2.size) {
			return -1;
		}
		return 0;
	}
}
