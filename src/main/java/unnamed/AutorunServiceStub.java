package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AutorunServiceStub extends Binder implements
		AutorunService {

	static final int TRANSACTION_startScan = 1;
	static final int TRANSACTION_cancelScan = 2;
	static final int TRANSACTION_init = 3;
	static final int TRANSACTION_scanReceivers = 4;
	static final int TRANSACTION_isReady = 5;
	static final int TRANSACTION_addEntry = 6;
	static final int TRANSACTION_removeEntry = 7;
	static final int TRANSACTION_setValue = 8;
	static final int TRANSACTION_isDisabled = 9;
	static final int TRANSACTION_reset = 10;
	static final int TRANSACTION_getValue = 11;

	public AutorunServiceStub() {
		attachInterface(this,
				"com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
	}

	@SuppressWarnings("unused")
	public static AutorunService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}

		IInterface iface = obj
				.queryLocalInterface("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
		return ((iface == null) || !(iface instanceof AutorunService)) ? new AutorunServiceProxy(
				obj) : ((AutorunService) iface);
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
            reply.writeString("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            return true;
        }
        case TRANSACTION_startScan: {
            data.enforceInterface("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            AutorunCallback callback = AutorunCallbackStub.asInterface(data.readStrongBinder());
            this.startScan(callback);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_cancelScan: {
            data.enforceInterface("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            this.cancelScan();
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_init: {
            data.enforceInterface("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            this.init();
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_scanReceivers: {
            data.enforceInterface("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            boolean screenOn = (0 != data.readInt());
            this.scanReceivers(screenOn);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_isReady: {
            data.enforceInterface("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            boolean _result = this.isReady();
            reply.writeNoException();
            reply.writeInt((_result ? 1 : 0));
            return true;
        }
        case TRANSACTION_addEntry: {
            data.enforceInterface("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            AutorunItem entry;
            if (0 != data.readInt()) {
                entry = (AutorunItem) AutorunItem.CREATOR.createFromParcel(data);
            }
            else {
                entry = null;
            }
            this.addEntry(entry);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_removeEntry: {
            data.enforceInterface("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            AutorunItem entry;
            if (0 != data.readInt()) {
                entry = (AutorunItem) AutorunItem.CREATOR.createFromParcel(data);
            }
            else {
                entry = null;
            }
            this.removeEntry(entry);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_setValue: {
            data.enforceInterface("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            final String className = data.readString();
            final int value = data.readInt();
            this.setValue(className, value);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_isDisabled: {
            data.enforceInterface("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            final String className = data.readString();
            boolean _result = this.isDisabled(className);
            reply.writeNoException();
            reply.writeInt((_result ? 1 : 0));
            return true;
        }
        case TRANSACTION_reset: {
            data.enforceInterface("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            this.reset();
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_getValue: {
            data.enforceInterface("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            String className = data.readString();
            String _result = this.getValue(className);
            reply.writeNoException();
            reply.writeString(_result);
            return true;
        }
        }
        return super.onTransact(code, data, reply, flags);
    }

}
