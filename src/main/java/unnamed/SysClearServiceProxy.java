/*
 * Client-side proxy for the cleaning service. Each method writes the interface token, the module
 * id and its arguments into a pooled Parcel, then makes a blocking transact call. readException
 * rethrows any exception the stub reported before the result is read. Both parcels are recycled in
 * finally, even when transact or readException throws. The write order must match what
 * SysClearServiceStub.onTransact reads.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.qihoo360.mobilesafe.opti.service.EntryInfo;

import java.util.List;

class SysClearServiceProxy implements SysClearService {
	private IBinder remote;

	SysClearServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public int startClear(int moduleId, int[] typeFilter,
			ProgressCallback callback) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(SysClearServiceStub.DESCRIPTOR);
			data.writeInt(moduleId);
			// A null filter is written as length -1, and the stub's createIntArray turns that back
			// into null.
			data.writeIntArray(typeFilter);
			// The callback travels as a binder the remote side can call back on; a null callback
			// arrives as null after SysClearCallbackStub.asInterface.
			data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
			// Flags 0 make a two-way call that waits for the reply.
			remote.transact(SysClearServiceStub.TRANSACTION_startClear, data,
					reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public void pauseClear(int moduleId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(SysClearServiceStub.DESCRIPTOR);
			data.writeInt(moduleId);
			remote.transact(SysClearServiceStub.TRANSACTION_pauseClear, data,
					reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public void resumeClear(int moduleId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(SysClearServiceStub.DESCRIPTOR);
			data.writeInt(moduleId);
			remote.transact(SysClearServiceStub.TRANSACTION_resumeClear, data,
					reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public int queryCount(int moduleId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(SysClearServiceStub.DESCRIPTOR);
			data.writeInt(moduleId);
			remote.transact(SysClearServiceStub.TRANSACTION_queryCount, data,
					reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public List getEntries(int moduleId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(SysClearServiceStub.DESCRIPTOR);
			data.writeInt(moduleId);
			remote.transact(SysClearServiceStub.TRANSACTION_getEntries, data,
					reply, 0);
			reply.readException();
			// Rebuilds the list with EntryInfo.CREATOR; a null list written by the stub comes back
			// as null.
			return reply.createTypedArrayList(EntryInfo.CREATOR);
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	public int startScan(int moduleId, int[] typeFilter,
			ProgressCallback callback) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(SysClearServiceStub.DESCRIPTOR);
			data.writeInt(moduleId);
			data.writeIntArray(typeFilter);
			data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
			remote.transact(SysClearServiceStub.TRANSACTION_startScan, data,
					reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}
}
