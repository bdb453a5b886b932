/*
 * Calling-side Binder proxy that turns each DownloadListener callback into a synchronous
 * transaction on a remote IBinder. Every call writes the client interface descriptor and then its
 * arguments, using transaction codes 1 to 5. It then rethrows, through readException, any
 * exception the remote side wrote into the reply. Both parcels are recycled in finally blocks, so
 * they go back to the pool even when transact or readException throws.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

class UpgradeClientProxy implements DownloadListener {

	/**
	 * Binder of the remote listener. asBinder returns it, so the proxy can itself be written into
	 * another parcel with writeStrongBinder.
	 */
	private IBinder	remote;

	UpgradeClientProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	@Override
	public void notifyUpgrade(int type, Map context) throws RemoteException {
		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeClient");
			localParcel1.writeInt(type);
			// writeMap uses Parcel's generic value encoding. Keys and values must therefore be
			// types Parcel can write, or it throws at runtime.
			localParcel1.writeMap(context);
			// Flags 0 make this a two-way call that blocks until the remote side replies.
			this.remote.transact(1, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

	}

	@Override
	public void onUpgradeAvailable(DownloadItem item) throws RemoteException {
		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeClient");
			// A leading 1 or 0 lets the receiver tell a present item from null before it reads the
			// item's own fields. The same layout is used for codes 3 and 5.
			if (item!= null) {
				localParcel1.writeInt(1);
				item.writeToParcel(localParcel1, 0);
			} else {
				localParcel1.writeInt(0);
			}
			this.remote.transact(2, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}

	@Override
	public void onUpgradeFinished(DownloadItem item) throws RemoteException {
		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeClient");
			if (item!= null) {
				localParcel1.writeInt(1);
				item.writeToParcel(localParcel1, 0);
			} else {
				localParcel1.writeInt(0);
			}
			this.remote.transact(3, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}

	@Override
	public void onUpgradeList(List list) throws RemoteException {
		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeClient");
			// Each element is written as a string; a null list is written as the length -1.
			localParcel1.writeStringList(list);
			this.remote.transact(4, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}

	@Override
	public void onUpgradeFailed(DownloadItem item) throws RemoteException {
		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeClient");
			if (item!= null) {
				localParcel1.writeInt(1);
				item.writeToParcel(localParcel1, 0);
			} else {
				localParcel1.writeInt(0);
			}
			this.remote.transact(5, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}
}
