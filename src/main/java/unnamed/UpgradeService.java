/*
 * Binder interface to an upgrade service. Clients register a DownloadListener, manage per-package
 * tasks with it, and read the last check record. UpgradeServiceStub implements the receiving side
 * and UpgradeServiceProxy the calling side, and both map each method to a transaction code.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface UpgradeService extends IInterface {
	void registerClient(DownloadListener l) throws RemoteException;
	void unregisterClient(DownloadListener l) throws RemoteException;
	void pauseClient(DownloadListener l) throws RemoteException;
	void resumeClient(DownloadListener l) throws RemoteException;
	void clearClient(DownloadListener l) throws RemoteException;
	boolean isClientRegistered(DownloadListener l) throws RemoteException;
	List getTaskList(DownloadListener l) throws RemoteException;
	void registerTask(DownloadListener l,String pkg) throws RemoteException;
	/**
	 * forced crosses the process as an int, 1 or 0.
	 */
	void registerTaskForced(DownloadListener l,String pkg,boolean forced) throws RemoteException;
	void unregisterTask(DownloadListener l,String pkg) throws RemoteException;
	void cancelTask(DownloadListener l,String pkg) throws RemoteException;
	void startTask(DownloadListener l,String pkg) throws RemoteException;
	void stopTask(DownloadListener l,String pkg) throws RemoteException;
	UpgradeCheckRecord getLastInfo() throws RemoteException;
}
