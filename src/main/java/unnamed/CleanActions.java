package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The cleanup service's helper ("SysClearServiceHelper"): it scans the running processes and the
 * garbage on its worker thread, kills the chosen packages and tells the registered callbacks.
 * SafeManageService hands out its binder for the SYS_CLEAR_PAD action.
 */
public class CleanActions {

	public static final String SYS_CLEAR = "com.qihoo360.mobilesafe.service.SYS_CLEAR_PAD";
	public static final String ACTION = SYS_CLEAR;

	final String tag = "SysClearServiceHelper";
	final Context context;
	final RemoteCallbackList callbacks = new RemoteCallbackList();
	ServiceWorkerThread worker;
	List processList;
	boolean restartCancelled;
	PackageRestartThread restartThread;
	GarbageScanner scanner;
	int state;
	final Map processInfoMap = new HashMap();
	final Map processStatusMap = new HashMap();
	List details = new ArrayList();
	int refreshMode;
	long lastRefreshTime;
	GarbageScanner processManager;
	boolean userSkipped;
	boolean scanReady;
	final ActivityManager activityManager;
	ConfigChangeNotifier syncCallback;
	int syncConfigId;
	final FirewallReadyListener firewallListener;
	List pending;
	List leftovers = new ArrayList();
	List junkFiles = new ArrayList();
	long junkSize;
	private final Handler callbackHandler = new CallbackBroadcastHandler(this);
	private final CacheScanListener scanListener = new ProcessStateListener(this);
	private final IBinder binder = new ServiceBinder2(this);

	public CleanActions(Context context) {
		this.context = context;
		this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		this.firewallListener = new ScanCompleteListener(this);
		this.worker = new ServiceWorkerThread(this, tag);
		this.worker.start();
	}

	public IBinder getBinder() {
		return binder;
	}

	/** Stops the worker thread. */
	public void quit() {
		worker.sendUpdate();
	}

	/** Posts a callback broadcast; type 1..8 as in CallbackBroadcastHandler. */
	static void postCallback(CleanActions o, int type, int intValue, long longValue) {
		Message message = o.callbackHandler.obtainMessage(2);
		Bundle data = new Bundle();
		data.putInt("type", type);
		data.putInt("intValue", intValue);
		data.putLong("longValue", longValue);
		message.setData(data);
		message.sendToTarget();
	}

	/** The packages that a clear without a list kills: those chosen by the user or by default. */
	static List getProcessList(CleanActions o, String tag) {
		List names = new ArrayList();
		synchronized (o) {
			for (Iterator it = o.details.iterator(); it.hasNext();) {
				ProcessDetail detail = (ProcessDetail) it.next();
				if (detail.userSelection == 1 || (detail.userSelection == -1 && detail.isDefaultChosen == 1)) {
					names.add(detail.packageName);
				}
			}
		}
		return names;
	}

	static void scan(CleanActions o, boolean processInfo, boolean garbageInfo, int maxCount) {
		if (processInfo) {
			o.refresh(o.refreshMode);
			postCallback(o, 7, 0, 0L);
		}
		if (garbageInfo && o.processManager != null) {
			o.state |= 0x4;
			o.processManager.scan(maxCount, o.scanListener);
			o.scanStorage();
			o.state &= ~0x4;
		}
	}

	/** Kills the listed packages (all chosen ones for null), then rescans when refresh is set. */
	static void clear(CleanActions o, List list, boolean refresh) {
		if (list != null) {
			o.processList = list;
		}
		o.restartCancelled = false;
		postCallback(o, 1, 0, 0L);
		PackageRestartThread thread = new PackageRestartThread(o);
		o.restartThread = thread;
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
		if (refresh) {
			o.refresh(o.refreshMode);
		}
		postCallback(o, 7, 0, 0L);
	}

	static void loadGarbage(CleanActions o, int mode) {
		if (o.processManager == null) {
			o.processManager = new GarbageScanner(o.context);
			o.scanner = o.processManager;
		}
		o.processManager.scan(0, o.scanListener);
		o.scanStorage();
	}

	static void preload(CleanActions o, int mode) {
		o.refreshProcessMap(mode);
	}

	synchronized List getProcessList() {
		return new ArrayList(details);
	}

	List getRestartList() {
		return processList;
	}

	void refresh(int mode) {
		loadProcesses(mode);
		refreshProcessMap(mode);
	}

	/** Applies the stored user selections to the scanned processes. */
	synchronized void refreshProcessMap(int mode) {
		for (Iterator it = details.iterator(); it.hasNext();) {
			ProcessDetail detail = (ProcessDetail) it.next();
			Integer selection = (Integer) processStatusMap.get(detail.packageName);
			if (selection != null) {
				detail.userSelection = selection.intValue();
			}
		}
	}

	/** Reads the running processes, one ProcessDetail a package, leaving this app out. */
	void loadProcesses(int mode) {
		state |= 0x4;
		Map byPackage = new HashMap();
		List result = new ArrayList();
		List running = activityManager.getRunningAppProcesses();
		if (running != null) {
			for (Iterator it = running.iterator(); it.hasNext();) {
				ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) it.next();
				String pkg = (info.pkgList != null && info.pkgList.length > 0) ? info.pkgList[0] : info.processName;
				if (pkg == null || pkg.equals(context.getPackageName())) {
					continue;
				}
				int memory = 0;
				android.os.Debug.MemoryInfo[] mem = activityManager.getProcessMemoryInfo(new int[] { info.pid });
				if (mem != null && mem.length > 0 && mem[0] != null) {
					memory = mem[0].getTotalPss();
				}
				ProcessDetail detail = (ProcessDetail) byPackage.get(pkg);
				if (detail == null) {
					detail = new ProcessDetail();
					detail.packageName = pkg;
					detail.importance = info.importance;
					byPackage.put(pkg, detail);
					result.add(detail);
				}
				detail.useMemory += memory;
				detail.importance = Math.min(detail.importance, info.importance);
				ProcessRecord record = (ProcessRecord) processInfoMap.get(info.processName);
				if (record != null) {
					detail.flag = record.flag;
					detail.components = record.components;
				}
			}
		}
		synchronized (this) {
			details = result;
		}
		lastRefreshTime = SystemClock.elapsedRealtime();
		state &= ~0x4;
	}

	synchronized void reset() {
		processStatusMap.clear();
		for (Iterator it = details.iterator(); it.hasNext();) {
			((ProcessDetail) it.next()).userSelection = -1;
		}
	}

	synchronized Map getProcessStatusMap() {
		return new HashMap(processStatusMap);
	}

	/** The processes that are shown to the user (foreground or visible). */
	synchronized List visibleProcesses() {
		List list = new ArrayList();
		for (Iterator it = details.iterator(); it.hasNext();) {
			ProcessDetail detail = (ProcessDetail) it.next();
			if (detail.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
				list.add(detail);
			}
		}
		return list;
	}

	List getCachedList() {
		return pending != null ? new ArrayList(pending) : new ArrayList();
	}

	/** The garbage known when the worker starts. */
	List collectAllItems() {
		return processManager != null ? processManager.getAllItems() : new ArrayList();
	}

	/**
	 * The storage's garbage: the folders that uninstalled apps left (JunkScanTask's rule), as
	 * JunkItem, and the junk files by FileScanTask's categories outside those folders.
	 */
	void scanStorage() {
		JunkScanTask task = new JunkScanTask(context, null);
		task.setAsyncProgress(false);
		List found = task.scanJunk(null);
		if (found == null) {
			found = new ArrayList();
		}
		List folders = new ArrayList();
		for (Iterator it = found.iterator(); it.hasNext();) {
			String path = ((JunkItem) it.next()).filePath;
			for (Iterator dirs = PackageUtils.getStoragePaths(context).iterator(); dirs.hasNext();) {
				folders.add(dirs.next() + path + "/");
			}
		}
		FileScanTask files = new FileScanTask(context, null);
		files.setNotifyProgress(false);
		JunkCategory[] categories = files.doInBackground((Void[]) null);
		List junk = new ArrayList();
		long size = 0;
		for (int i = 0; i < categories.length; i++) {
			for (Iterator it = categories[i].fileList.iterator(); it.hasNext();) {
				java.io.File file = (java.io.File) it.next();
				if (!isUnder(folders, file.getPath())) {
					junk.add(file);
					size += file.isFile() ? file.length() : 0;
				}
			}
		}
		synchronized (this) {
			leftovers = found;
			junkFiles = junk;
			junkSize = size;
		}
	}

	private static boolean isUnder(List folders, String path) {
		for (Iterator it = folders.iterator(); it.hasNext();) {
			if (path.startsWith((String) it.next())) {
				return true;
			}
		}
		return false;
	}

	/** The garbage groups with something in them: the app caches, the leftover folders, the junk files. */
	synchronized List getCategoryList() {
		List list = new ArrayList();
		long cacheSize = processManager != null ? processManager.getNextDelay() : 0;
		long leftoverSize = 0;
		for (Iterator it = leftovers.iterator(); it.hasNext();) {
			leftoverSize += ((JunkItem) it.next()).size;
		}
		for (long size : new long[] { cacheSize, leftoverSize, junkSize }) {
			if (size > 0) {
				ThirdCategory category = new ThirdCategory();
				category.totalSize = size;
				list.add(category);
			}
		}
		return list;
	}

	/** Kills the chosen processes and empties the app caches; setRange reports how many caches were emptied. */
	void clearCache() {
		state |= 0x2;
		clear(this, getProcessList(this, tag), false);
		int count = processManager != null ? processManager.clear() : 0;
		state &= ~0x2;
		postCallback(this, 5, 0, count);
	}

	/** Deletes the leftover folders on every storage and the junk files; setDelay reports the bytes freed. */
	void clearTemp() {
		state |= 0x8;
		List items;
		List files;
		synchronized (this) {
			items = leftovers;
			files = junkFiles;
			leftovers = new ArrayList();
			junkFiles = new ArrayList();
			junkSize = 0;
		}
		long freed = 0;
		for (Iterator it = items.iterator(); it.hasNext();) {
			String path = ((JunkItem) it.next()).filePath;
			for (Iterator dirs = PackageUtils.getStoragePaths(context).iterator(); dirs.hasNext();) {
				freed += GarbageScanner.delete(new java.io.File(dirs.next() + path), false);
			}
		}
		for (Iterator it = files.iterator(); it.hasNext();) {
			freed += GarbageScanner.delete((java.io.File) it.next(), false);
		}
		state &= ~0x8;
		postCallback(this, 8, 0, freed);
	}
}
