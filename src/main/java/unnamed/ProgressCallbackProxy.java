package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.qihoo360.mobilesafe.opti.service.EntryInfo;
import com.qihoo360.mobilesafe.opti.service.ProgressInfo;
import com.qihoo360.mobilesafe.opti.service.ResultInfo;

/**
 * Sending side of the ISysClearCallback binder: each call writes the token, then its arguments in
 * the order SysClearCallbackStub reads them (a 0/1 presence int before each parcelable).
 */
class ProgressCallbackProxy implements ProgressCallback {
	private static final String DESCRIPTOR = "com.qihoo360.mobilesafe.opti.service.ISysClearCallback";
	private IBinder remote;

	ProgressCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	private void send(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	private static Parcel start() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	private static void write(Parcel data, android.os.Parcelable value) {
		if (value != null) {
			data.writeInt(1);
			value.writeToParcel(data, 0);
		} else {
			data.writeInt(0);
		}
	}

	public void onCount(int totalCount) throws RemoteException {
		Parcel data = start();
		data.writeInt(totalCount);
		send(SysClearCallbackStub.TRANSACTION_onCount, data);
	}

	public void onProgress(ProgressInfo progress, EntryInfo currentEntry) throws RemoteException {
		Parcel data = start();
		write(data, progress);
		write(data, currentEntry);
		send(SysClearCallbackStub.TRANSACTION_onProgress, data);
	}

	public void onResult(ResultInfo result) throws RemoteException {
		Parcel data = start();
		write(data, result);
		send(SysClearCallbackStub.TRANSACTION_onResult, data);
	}
}
