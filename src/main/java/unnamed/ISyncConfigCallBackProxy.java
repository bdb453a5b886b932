/*
 * Caller-side Binder proxy for the result callback: packs the interface token, type, file name and
 * code into a parcel, sends transaction 1, and rethrows any exception the receiving side wrote
 * back.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ISyncConfigCallBackProxy implements ISyncConfigCallBack {
    private IBinder remote;

    ISyncConfigCallBackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onConfigResult(int type, String file, int resultCode)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.mobilesafe.service.sync.ISyncConfigCallBack");
            data.writeInt(type);
            data.writeString(file);
            data.writeInt(resultCode);
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact throws.
            reply.recycle();
            data.recycle();
        }
    }
}
