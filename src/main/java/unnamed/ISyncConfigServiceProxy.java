/*
 * Caller-side Binder proxy for the sync service: each method writes the interface token and its
 * arguments into a pooled parcel, sends a fixed transaction code, rethrows any remote exception
 * and reads the typed result. The codes are 1 startSync, 2 getTimestamp, 3 getConfigData and 4
 * writeConfig, matching the switch in ISyncConfigServiceStub.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ISyncConfigServiceProxy implements ISyncConfigService {
    private IBinder remote;

    ISyncConfigServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public int startSync(int type, String[] files, ISyncConfigCallBack callback)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The receiving side checks this token with enforceInterface, so it must match the
            // stub's string exactly.
            data.writeInterfaceToken("com.qihoo360.mobilesafe.service.sync.ISyncConfigService");
            data.writeInt(type);
            data.writeStringArray(files);
            // A null callback is sent as a null binder, which the stub's asInterface turns back
            // into null.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            this.remote.transact(1, data, reply, 0);
            // readException has to run before the result is read, because the reply begins with
            // the header written by writeNoException.
            reply.readException();
            int result = reply.readInt();
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public long getTimestamp(int type, String filename)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.mobilesafe.service.sync.ISyncConfigService");
            data.writeInt(type);
            data.writeString(filename);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            long result = reply.readLong();
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public byte[] getConfigData(int type, String filename)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.mobilesafe.service.sync.ISyncConfigService");
            data.writeInt(type);
            data.writeString(filename);
            this.remote
                    .transact(3, data, reply, 0);
            reply.readException();
            // createByteArray gives null when the other side wrote a null array.
            byte[] result = reply.createByteArray();
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean writeConfig(int type, byte[] data, String filename, long timestamp)
            throws RemoteException {
        boolean result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.qihoo360.mobilesafe.service.sync.ISyncConfigService");
            _data.writeInt(type);
            // The order here, type, bytes, name, then stamp, must match the stub's reads.
            _data.writeByteArray(data);
            _data.writeString(filename);
            _data.writeLong(timestamp);
            this.remote.transact(4, _data, _reply, 0);
            _reply.readException();
            // The boolean travels as an int, and any nonzero value reads as true.
            result = _reply.readInt() != 0;
            return result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
