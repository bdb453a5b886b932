/*
 * Receiving side of the sync service: turns each incoming transaction into a call on the abstract
 * methods that a subclass such as ConfigSyncServiceImpl implements, then writes the result after
 * the no-exception header. asInterface gives callers either the in-process object or an
 * ISyncConfigServiceProxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ISyncConfigServiceStub extends Binder implements ISyncConfigService {
    public ISyncConfigServiceStub() {
        // Registering the descriptor lets queryLocalInterface return this object to callers in the
        // same process.
        attachInterface(this, "com.qihoo360.mobilesafe.service.sync.ISyncConfigService");
    }

    /**
     * A null binder gives null, and a local match skips parceling.
     */
    public static ISyncConfigService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.qihoo360.mobilesafe.service.sync.ISyncConfigService");
        if ((iin != null) && ((iin instanceof ISyncConfigService))) {
            return (ISyncConfigService) iin;
        }
        return new ISyncConfigServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean result = true;
        switch (code) {
            case 1:
                data.enforceInterface("com.qihoo360.mobilesafe.service.sync.ISyncConfigService" );
                // Arguments are read in the proxy's write order; the callback binder is wrapped
                // back into an ISyncConfigCallBack, or null.
                int _result = startSync(data.readInt(), data
                        .createStringArray(), ISyncConfigCallBackStub
                        .asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                break;
            case 2:
                data.enforceInterface("com.qihoo360.mobilesafe.service.sync.ISyncConfigService" );
                long _result2 = getTimestamp(data.readInt(), data.readString());
                reply.writeNoException();
                reply.writeLong(_result2);
                break;
            case 3:
                data.enforceInterface("com.qihoo360.mobilesafe.service.sync.ISyncConfigService" );
                byte[] _result3 = getConfigData(data.readInt(), data.readString());
                reply.writeNoException();
                reply.writeByteArray(_result3);
                break;
            case 4:
                data.enforceInterface("com.qihoo360.mobilesafe.service.sync.ISyncConfigService" );
                boolean _result4 = writeConfig(data.readInt(), data
                        .createByteArray(), data.readString(), data.readLong());
                reply.writeNoException();
                // Written as 1 or 0 to match the proxy's nonzero test.
                reply.writeInt(_result4 ? 1 : 0);
                break;
            // Answers the framework's descriptor query with the same interface string.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.qihoo360.mobilesafe.service.sync.ISyncConfigService");
                break;
            // Unknown codes go to Binder's default handling.
            default:
                result = super.onTransact(code, data, reply, flags);
        }
        return result;
    }
}
