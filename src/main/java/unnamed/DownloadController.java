package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The upgrade service behind AppUpgradeService's binder (IUpgradeService). A client's check
 * request (pauseClient) asks the store for newer versions of the installed apps
 * (RemoteAppLookupThread); the items found are kept by package name and downloaded, paused,
 * cancelled and installed on the clients' requests, two downloads at a time. Every client hears
 * the list (notifyUpgrade), each item's state (onUpgradeAvailable), its progress
 * (onUpgradeFailed) and the names of the running downloads (onUpgradeList).
 * Item states: 0 new, 1 waiting, 2 downloading, 3 failed, 4 paused, 6 downloaded, 7 installing,
 * 8 install failed, 9 upgraded. An ignored item (in the ignore list) has autoInstall set.
 */
public class DownloadController extends UpgradeServiceStub implements LookupListener {

	static final String IGNORE_LIST = "appmgr_cfipl.idx";

	private final Context context;
	private final boolean autoStart;
	private String hostPackage;
	private RootCommandRunner runner;
	private final List<DownloadListener> clients = new ArrayList<DownloadListener>();
	private final LinkedHashMap<String, DownloadItem> items = new LinkedHashMap<String, DownloadItem>();
	private final HashMap<String, Boolean> stops = new HashMap<String, Boolean>();
	private final ThreadLocal<Boolean> runToken = new ThreadLocal<Boolean>();
	private final ExecutorService downloads = Executors.newFixedThreadPool(2);
	private RemoteAppLookupThread lookup;
	private boolean checked;
	private boolean released;

	public DownloadController(Context context, boolean autoStart) {
		this.context = context;
		this.autoStart = autoStart;
	}

	public void setHostPackage(String hostPackage) {
		this.hostPackage = hostPackage;
	}

	public void setCallback(RootCommandRunner runner) {
		this.runner = runner;
	}

	public void start(RootCommandRunner runner) {
		this.runner = runner;
	}

	public IBinder getBinder() {
		return this;
	}

	public Object getRemoteService() {
		return this;
	}

	public synchronized void release() {
		released = true;
		clients.clear();
		for (String pkg : stops.keySet()) {
			stops.put(pkg, Boolean.TRUE);
		}
		downloads.shutdown();
	}

	@Override
	public synchronized void registerClient(DownloadListener l) throws RemoteException {
		if (!clients.contains(l)) {
			clients.add(l);
		}
		if (checked) {
			l.notifyUpgrade(0, new HashMap<String, DownloadItem>(items));
		}
	}

	@Override
	public synchronized void unregisterClient(DownloadListener l) {
		clients.remove(l);
	}

	/** The client asks for a fresh check with the store; all clients hear the result. */
	@Override
	public synchronized void pauseClient(DownloadListener l) {
		if (lookup == null) {
			lookup = new RemoteAppLookupThread(context, this, null, false);
			lookup.start();
		}
	}

	@Override
	public void resumeClient(DownloadListener l) {
	}

	@Override
	public void clearClient(DownloadListener l) {
	}

	/** True once a check has answered: registerClient then hands the list at once. */
	@Override
	public synchronized boolean isClientRegistered(DownloadListener l) {
		return checked;
	}

	/** The names of the apps waiting or downloading. */
	@Override
	public synchronized List getTaskList(DownloadListener l) {
		ArrayList<String> names = new ArrayList<String>();
		for (DownloadItem item : items.values()) {
			if (item.state == 1 || item.state == 2) {
				names.add(item.appName);
			}
		}
		return names;
	}

	@Override
	public boolean isCancelled() {
		return released;
	}

	/** The store's answer: status 0 with the upgrades by package, else a failure. */
	@Override
	public synchronized void onResult(int status, HashMap result) {
		lookup = null;
		if (status != 0) {
			for (DownloadListener l : new ArrayList<DownloadListener>(clients)) {
				try {
					l.notifyUpgrade(3, new HashMap<String, DownloadItem>());
				} catch (RemoteException e) {
				}
			}
			return;
		}
		LinkedHashMap<String, DownloadItem> found = new LinkedHashMap<String, DownloadItem>();
		for (Object o : result.values()) {
			DownloadItem item = (DownloadItem) o;
			DownloadItem old = items.get(item.packageName);
			found.put(item.packageName, old != null && old.versionCode == item.versionCode ? old : item);
		}
		items.clear();
		items.putAll(found);
		checked = true;
		UpgradeCheckRecord.save(context, countUpgrades());
		for (DownloadListener l : new ArrayList<DownloadListener>(clients)) {
			try {
				l.notifyUpgrade(0, new HashMap<String, DownloadItem>(items));
			} catch (RemoteException e) {
			}
		}
	}

	private int countUpgrades() {
		int count = 0;
		for (DownloadItem item : items.values()) {
			if (!item.autoInstall && item.state != 9) {
				count++;
			}
		}
		return count;
	}

	/** Starts (or resumes) the item's download. */
	@Override
	public void registerTask(DownloadListener l, String pkg) throws RemoteException {
		registerTaskForced(l, pkg, false);
	}

	/** Starts the download even when the store's signature differs from the installed one. */
	@Override
	public void registerTaskForced(DownloadListener l, String pkg, boolean forced) throws RemoteException {
		final DownloadItem item;
		final Boolean token = new Boolean(false);
		synchronized (this) {
			item = items.get(pkg);
			if (item == null || item.state == 1 || item.state == 2 || released) {
				return;
			}
			stops.put(pkg, token);
			setState(item, 1);
			tellTasks();
		}
		downloads.execute(new Runnable() {
			@Override
			public void run() {
				runToken.set(token);
				download(item);
			}
		});
	}

	/** Pauses the item's download; the part already fetched stays. */
	@Override
	public synchronized void unregisterTask(DownloadListener l, String pkg) throws RemoteException {
		DownloadItem item = items.get(pkg);
		if (item != null && (item.state == 1 || item.state == 2)) {
			stops.put(pkg, Boolean.TRUE);
			setState(item, 4);
			tellTasks();
		}
	}

	/** Stops the download and deletes its file: the item is new again. */
	@Override
	public synchronized void cancelTask(DownloadListener l, String pkg) throws RemoteException {
		DownloadItem item = items.get(pkg);
		if (item != null) {
			stops.put(pkg, Boolean.TRUE);
			apkFile(item).delete();
			item.progress = 0;
			setState(item, 0);
			tellTasks();
		}
	}

	/** The item's ignore flag is read again from the ignore list. */
	@Override
	public synchronized void startTask(DownloadListener l, String pkg) throws RemoteException {
		DownloadItem item = items.get(pkg);
		if (item != null) {
			item.autoInstall = FileUtils.loadList(context, IGNORE_LIST).contains(pkg);
			UpgradeCheckRecord.save(context, countUpgrades());
			setState(item, item.state);
		}
	}

	/** Installs the downloaded file: through root when the daemon holds it, else the system installer. */
	@Override
	public void stopTask(DownloadListener l, String pkg) throws RemoteException {
		DownloadItem item;
		synchronized (this) {
			item = items.get(pkg);
			if (item == null || item.state != 6) {
				return;
			}
		}
		install(item);
	}

	@Override
	public UpgradeCheckRecord getLastInfo() {
		return UpgradeCheckRecord.load(context);
	}

	File apkFile(DownloadItem item) {
		File dir = new File(Environment.getExternalStorageDirectory(), "360/download");
		return new File(dir, item.packageName + "_" + item.versionCode + ".apk");
	}

	private synchronized boolean stopped(DownloadItem item) {
		Boolean token = runToken.get();
		if (token != null) {
			return stops.get(item.packageName) != token;
		}
		return Boolean.TRUE.equals(stops.get(item.packageName));
	}

	/** Fetches the rest of the item's file (a Range request when a part is there). */
	void download(DownloadItem item) {
		synchronized (this) {
			if (stopped(item)) {
				return;
			}
			setState(item, 2);
		}
		File file = apkFile(item);
		file.getParentFile().mkdirs();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(item.url).openConnection();
			long have = file.length();
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = conn.getResponseCode();
			if (code == 416 && have > 0) {
				finished(item);
				return;
			}
			boolean append = code == 206;
			if (code != 200 && !append) {
				throw new java.io.IOException("HTTP " + code);
			}
			long done = append ? have : 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					if (stopped(item)) {
						return;
					}
					out.write(buf, 0, n);
					done += n;
					progress(item, item.fileSize > 0 ? (int) Math.min(100, done * 100 / item.fileSize) : 0);
				}
			} finally {
				out.close();
				in.close();
			}
			finished(item);
		} catch (Exception e) {
			synchronized (this) {
				if (!stopped(item)) {
					setState(item, 3);
					tellTasks();
				}
			}
		}
	}

	private synchronized void progress(DownloadItem item, int percent) {
		if (percent != item.progress) {
			item.progress = percent;
			for (DownloadListener l : new ArrayList<DownloadListener>(clients)) {
				try {
					l.onUpgradeFailed(item);
				} catch (RemoteException e) {
				}
			}
		}
	}

	private void finished(DownloadItem item) {
		synchronized (this) {
			item.progress = 100;
			setState(item, 6);
			tellTasks();
		}
		if (autoStart && runner != null && runner.checkRoot()) {
			install(item);
		}
	}

	private void install(DownloadItem item) {
		String path = apkFile(item).getPath();
		if (runner != null && runner.checkRoot()) {
			synchronized (this) {
				if (item.state != 6) {
					return;
				}
				setState(item, 7);
			}
			ArrayList<String> args = new ArrayList<String>();
			args.add("-c");
			args.add("pm install -r '" + path.replace("'", "'\\''") + "'");
			ShellExecutor.execute(runner, "sh", args, 300000L);
			boolean done;
			try {
				done = context.getPackageManager().getPackageInfo(item.packageName, 0).versionCode >= item.versionCode;
			} catch (Exception e) {
				done = false;
			}
			synchronized (this) {
				setState(item, done ? 9 : 8);
			}
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Sets the state and tells every client. */
	private void setState(DownloadItem item, int state) {
		item.state = state;
		for (DownloadListener l : new ArrayList<DownloadListener>(clients)) {
			try {
				l.onUpgradeAvailable(item);
			} catch (RemoteException e) {
			}
		}
	}

	/** Tells the clients the running downloads, and the service whether any runs. */
	private void tellTasks() {
		List names = getTaskList(null);
		for (DownloadListener l : new ArrayList<DownloadListener>(clients)) {
			try {
				l.onUpgradeList(names);
			} catch (RemoteException e) {
			}
		}
		String action = names.isEmpty() ? "com.qihoo360.mobilesafe.lib.appmgr.service.ACTION_DOWNLOAD_STOPED"
				: "com.qihoo360.mobilesafe.lib.appmgr.service.ACTION_DOWNLOAD_STARTED";
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
	}
}
