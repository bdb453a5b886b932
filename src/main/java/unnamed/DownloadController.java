package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The upgrade service behind AppUpgradeService's binder (IUpgradeService): it keeps the clients
 * and the upgrade items by package name, changes an item's state on the clients' requests and
 * tells every client that is not paused. The item states are those of the upgrade list
 * (0 new, 1 waiting, 2 downloading, 4 paused).
 */
public class DownloadController extends UpgradeServiceStub {

	private final Context context;
	private final boolean autoStart;
	private String hostPackage;
	private RootCommandRunner runner;
	private final List<DownloadListener> clients = new ArrayList<DownloadListener>();
	private final List<DownloadListener> paused = new ArrayList<DownloadListener>();
	private final LinkedHashMap<String, DownloadItem> items = new LinkedHashMap<String, DownloadItem>();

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
		clients.clear();
		paused.clear();
	}

	@Override
	public synchronized void registerClient(DownloadListener l) throws RemoteException {
		if (!clients.contains(l)) {
			clients.add(l);
		}
		l.notifyUpgrade(items.size(), new HashMap<String, DownloadItem>(items));
	}

	@Override
	public synchronized void unregisterClient(DownloadListener l) {
		clients.remove(l);
		paused.remove(l);
	}

	@Override
	public synchronized void pauseClient(DownloadListener l) {
		if (!paused.contains(l)) {
			paused.add(l);
		}
	}

	@Override
	public synchronized void resumeClient(DownloadListener l) {
		paused.remove(l);
	}

	@Override
	public synchronized void clearClient(DownloadListener l) {
		paused.remove(l);
	}

	@Override
	public synchronized boolean isClientRegistered(DownloadListener l) {
		return clients.contains(l);
	}

	@Override
	public synchronized List getTaskList(DownloadListener l) {
		return new ArrayList<DownloadItem>(items.values());
	}

	@Override
	public void registerTask(DownloadListener l, String pkg) throws RemoteException {
		setState(pkg, 1);
	}

	@Override
	public void registerTaskForced(DownloadListener l, String pkg, boolean forced) throws RemoteException {
		setState(pkg, 1);
	}

	@Override
	public void unregisterTask(DownloadListener l, String pkg) throws RemoteException {
		setState(pkg, 0);
	}

	@Override
	public void cancelTask(DownloadListener l, String pkg) throws RemoteException {
		setState(pkg, 0);
	}

	@Override
	public void startTask(DownloadListener l, String pkg) throws RemoteException {
		setState(pkg, 2);
	}

	@Override
	public void stopTask(DownloadListener l, String pkg) throws RemoteException {
		setState(pkg, 4);
	}

	@Override
	public UpgradeCheckRecord getLastInfo() {
		return UpgradeCheckRecord.load(context);
	}

	private synchronized void setState(String pkg, int state) throws RemoteException {
		DownloadItem item = items.get(pkg);
		if (item == null) {
			return;
		}
		item.state = state;
		for (DownloadListener l : clients) {
			if (!paused.contains(l)) {
				l.onUpgradeAvailable(item);
			}
		}
	}
}
