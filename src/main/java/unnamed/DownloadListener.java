package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * The client side of the upgrade service (IUpgradeClient): it hears the download list and each
 * item's changes. UpgradeClientProxy sends the calls as transactions 1 to 5, in this order.
 */
public interface DownloadListener extends IInterface {

	/**
	 * The items by package name.
	 */
	void notifyUpgrade(int type, Map items) throws RemoteException;

	/**
	 * An item was added or its state changed.
	 */
	void onUpgradeAvailable(DownloadItem item) throws RemoteException;

	/**
	 * An item is done and leaves the list.
	 */
	void onUpgradeFinished(DownloadItem item) throws RemoteException;

	void onUpgradeList(List list) throws RemoteException;

	/**
	 * An item's progress, or its failure.
	 */
	void onUpgradeFailed(DownloadItem item) throws RemoteException;
}
