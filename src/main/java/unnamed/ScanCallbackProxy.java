/*
 * Client-side Binder proxy for the scan callback interface. Each method writes the interface token
 * and its arguments into a Parcel, makes a blocking transact call with code 1, 2 or 3, and
 * rethrows any exception the remote side wrote into the reply. Both parcels are recycled in
 * finally, whether or not the call fails.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class ScanCallbackProxy implements IScanCallback {
	private IBinder mRemote;
	ScanCallbackProxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	@Override
	public void onFileScanned(ScanResult result, int numTotalSoFar, int percentTotalSoFar, int percentCurrentFile)
			throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IScanCallback");
			// A leading int of 1 or 0 tells the receiver whether a ScanResult follows, which lets
			// a null result be sent.
			if (result != null) {
				data.writeInt(1);
				result.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			data.writeInt(numTotalSoFar);
			data.writeInt(percentTotalSoFar);
			data.writeInt(percentCurrentFile);
			// Flags of 0 make this a two-way call that waits for the reply.
			mRemote.transact(1, data, reply, 0);
			reply.readException();
		} finally {

			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onFilesScanned(List infos)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IScanCallback");
			data.writeTypedList(infos);
			mRemote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onScanFinished() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IScanCallback");
			mRemote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
