package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class AutorunCallbackStub extends Binder implements
		AutorunCallback {

	static final int TRANSACTION_onAdded = 1;
	static final int TRANSACTION_onRemoved = 2;

	public AutorunCallbackStub() {
		attachInterface(this,
				"com.qihoo360.mobilesafe.opti.autorun.IAutorunCallback");
	}

	@SuppressWarnings("unused")
	public static AutorunCallback asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}

		IInterface iface = obj
				.queryLocalInterface("com.qihoo360.mobilesafe.opti.autorun.IAutorunCallback");
		return ((iface == null) || !(iface instanceof AutorunCallback)) ? new AutorunCallbackProxy(
				obj)
				: ((AutorunCallback) iface);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION: {
            reply.writeString("com.qihoo360.mobilesafe.opti.autorun.IAutorunCallback");
            return true;
        }
        case TRANSACTION_onAdded: {
            data.enforceInterface("com.qihoo360.mobilesafe.opti.autorun.IAutorunCallback");
            List<AutorunItem> disabled = data.createTypedArrayList(AutorunItem.CREATOR);
            List<AutorunItem> removed = data.createTypedArrayList(AutorunItem.CREATOR);
            this.onAdded(disabled, removed);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_onRemoved: {
            data.enforceInterface("com.qihoo360.mobilesafe.opti.autorun.IAutorunCallback");
            List<AutorunItem> disabled = data.createTypedArrayList(AutorunItem.CREATOR);
            List<AutorunItem> removed = data.createTypedArrayList(AutorunItem.CREATOR);
            this.onRemoved(disabled, removed);
            reply.writeNoException();
            return true;
        }
        }
        return super.onTransact(code, data, reply, flags);
    }

}
