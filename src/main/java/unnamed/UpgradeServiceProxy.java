/*
 * Calling-side implementation of UpgradeService that marshals each method into a Parcel and sends
 * it through the remote IBinder. Each method writes the service descriptor, the listener's binder
 * (null for a null listener) and any package name or flag. It then calls transact with a code from
 * 1 to 14, and reads reply data only after readException has rethrown any remote failure. The
 * codes must match the switch in UpgradeServiceStub.onTransact. registerTaskForced, resumeClient
 * and clearClient use 11, 12 and 13, so the numbering follows the dispatch table rather than the
 * interface order.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class UpgradeServiceProxy implements UpgradeService	{

	/**
	 * Binder passed in by UpgradeServiceStub.asInterface; every transaction goes through it.
	 */
	private IBinder remote;

	UpgradeServiceProxy(IBinder remote){
		this.remote = remote;
	}
	
	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	public void registerClient(DownloadListener l) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeService");
			// Only the listener's binder crosses the process. The stub converts it back with
			// UpgradeClientStub.asInterface.
			data.writeStrongBinder(l != null ? l.asBinder() : null);
			this.remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void unregisterClient(DownloadListener l) throws RemoteException {
		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeService");
			localParcel1.writeStrongBinder(l != null ? l.asBinder() : null);
			// Same layout as registerClient; only the code, 2, tells the stub which method to run.
			this.remote.transact(2, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}

	public void pauseClient(DownloadListener l) throws RemoteException {
		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeService");
			localParcel1.writeStrongBinder(l != null ? l.asBinder() : null);
			// Code 3 maps to pauseClient in the stub.
			this.remote.transact(3, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}

	public boolean isClientRegistered(DownloadListener l) throws RemoteException{
		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		// Only returned after transact and readException succeed; any failure throws instead of
		// yielding false.
		boolean bool = false;
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeService");
			localParcel1.writeStrongBinder(l != null ? l.asBinder() : null);
			this.remote.transact(4, localParcel1, localParcel2, 0);
			localParcel2.readException();
			// The stub writes 1 or 0 after the exception header, and any nonzero value reads as
			// true.
			bool = localParcel2.readInt()!= 0;
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
		return bool;
	}

	public List getTaskList(DownloadListener l) throws RemoteException {

		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		List task ;
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeService");
			localParcel1.writeStrongBinder(l != null ? l.asBinder() : null);
			this.remote.transact(5, localParcel1, localParcel2, 0);
			localParcel2.readException();
			// If the stub wrote a null list (length -1), createStringArrayList returns null, so
			// callers can receive null.
			task = localParcel2.createStringArrayList();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}

		return task;
	}

	public void registerTask(DownloadListener l,String pkg) throws RemoteException {
		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeService");
			localParcel1.writeStrongBinder(l != null ? l.asBinder() : null);
			// The package name follows the binder, and the stub reads them in that same order.
			localParcel1.writeString(pkg);
			this.remote.transact(6, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}
	public void unregisterTask(DownloadListener l,String pkg) throws RemoteException {
		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeService");
			localParcel1.writeStrongBinder(l != null ? l.asBinder() : null);
			localParcel1.writeString(pkg);
			// Code 7 maps to unregisterTask.
			this.remote.transact(7, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}
	public void cancelTask(DownloadListener l,String pkg) throws RemoteException {
		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeService");
			localParcel1.writeStrongBinder(l != null ? l.asBinder() : null);
			localParcel1.writeString(pkg);
			// Code 8 maps to cancelTask.
			this.remote.transact(8, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}
	public void startTask(DownloadListener l,String pkg) throws RemoteException {
		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeService");
			localParcel1.writeStrongBinder(l != null ? l.asBinder() : null);
			localParcel1.writeString(pkg);
			// Code 9 maps to startTask.
			this.remote.transact(9, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}
	
	public void stopTask(DownloadListener l,String pkg) throws RemoteException {
		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeService");
			localParcel1.writeStrongBinder(l != null ? l.asBinder() : null);
			localParcel1.writeString(pkg);
			// Code 10 maps to stopTask.
			this.remote.transact(10, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}
	
	public void registerTaskForced(DownloadListener l,String pkg,boolean forced) throws RemoteException {
		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeService");
			localParcel1.writeStrongBinder(l != null ? l.asBinder() : null);
			localParcel1.writeString(pkg);
			// The stub treats any nonzero int as true; here true is sent as 1.
			localParcel1.writeInt(forced?1:0);
			// Code 11 follows stopTask's 10, not registerTask's 6.
			this.remote.transact(11, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}

	public void resumeClient(DownloadListener l) throws RemoteException {

		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeService");
			localParcel1.writeStrongBinder(l != null ? l.asBinder() : null);
			// Code 12 maps to resumeClient.
			this.remote.transact(12, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	
	}

	public void clearClient(DownloadListener l) throws RemoteException {
	
		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		try {
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeService");
			localParcel1.writeStrongBinder(l != null ? l.asBinder() : null);
			// Code 13 maps to clearClient.
			this.remote.transact(13, localParcel1, localParcel2, 0);
			localParcel2.readException();
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
	}

	public UpgradeCheckRecord getLastInfo() throws RemoteException {
		//构造发送数据
		android.os.Parcel localParcel1 = android.os.Parcel.obtain();
		//构造接收数据
		android.os.Parcel localParcel2 = android.os.Parcel.obtain();
		UpgradeCheckRecord _result = null;
		try {
			// Only the descriptor is written, since getLastInfo takes no arguments.
			localParcel1.writeInterfaceToken("com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeService");
			this.remote.transact(14, localParcel1, localParcel2, 0);
			localParcel2.readException();
			// A flag of 0 means the stub had no record, and _result stays null. Otherwise the int
			// version and long time follow, and CREATOR rebuilds the record. Its getVersion then
			// applies the eight-hour check against this process's clock.
			if (0!=localParcel2.readInt()) 
			{
				_result = (UpgradeCheckRecord) UpgradeCheckRecord.CREATOR.createFromParcel(localParcel2);
			}
		} finally {
			localParcel2.recycle();
			localParcel1.recycle();
		}
		return _result;
		
	}

}
