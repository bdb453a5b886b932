package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class AutorunCallbackProxy implements AutorunCallback {

	private IBinder remote;

	AutorunCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void onAdded(List<AutorunItem> disabled, List<AutorunItem> removed)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.opti.autorun.IAutorunCallback");
			data.writeTypedList(disabled);
			data.writeTypedList(removed);
			remote.transact(AutorunCallbackStub.TRANSACTION_onAdded, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onRemoved(List<AutorunItem> disabled, List<AutorunItem> removed)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.qihoo360.mobilesafe.opti.autorun.IAutorunCallback");
			data.writeTypedList(disabled);
			data.writeTypedList(removed);
			remote.transact(AutorunCallbackStub.TRANSACTION_onRemoved, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}
}
