/*
 * Receiving side of the result callback: a Binder that unpacks transaction 1 into a call on the
 * subclass's onConfigResult, plus a factory that turns a raw IBinder into either the local object
 * or a proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ISyncConfigCallBackStub extends Binder implements ISyncConfigCallBack {
    public ISyncConfigCallBackStub() {
        attachInterface(this, "com.qihoo360.mobilesafe.service.sync.ISyncConfigCallBack");
    }

    /**
     * In the same process queryLocalInterface finds the object registered by attachInterface and
     * returns it with no parcel round trip; otherwise a proxy is built. A null binder gives null.
     */
    public static ISyncConfigCallBack asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.qihoo360.mobilesafe.service.sync.ISyncConfigCallBack" );
        if ((iin != null) && ((iin instanceof ISyncConfigCallBack))) {
            return (ISyncConfigCallBack) iin;
        }
        return new ISyncConfigCallBackProxy(obj);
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
                data.enforceInterface("com.qihoo360.mobilesafe.service.sync.ISyncConfigCallBack");
                // Reads int, string, int in exactly the order the proxy writes them.
                onConfigResult(data.readInt(), data.readString(), data.readInt());
                reply.writeNoException();
                break;
            case INTERFACE_TRANSACTION:
                reply.writeString("com.qihoo360.mobilesafe.service.sync.ISyncConfigCallBack");
                break;
            default:
                result = super.onTransact(code, data, reply, flags);
        }
        return result;
    }
}
