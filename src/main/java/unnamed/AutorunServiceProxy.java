package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class AutorunServiceProxy implements AutorunService {

    private IBinder remote;
    
    AutorunServiceProxy(IBinder remote) {
        this.remote = remote;
    }
    
    @Override
    public IBinder asBinder() {
        return remote;
    }
    
    @Override
    public void startScan(AutorunCallback listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            remote.transact(AutorunServiceStub.TRANSACTION_startScan, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    @Override
    public void cancelScan() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            remote.transact(AutorunServiceStub.TRANSACTION_cancelScan, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    @Override
    public void init() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            remote.transact(AutorunServiceStub.TRANSACTION_init, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void scanReceivers(boolean screenOn) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            data.writeInt(screenOn ? 1 : 0);
            remote.transact(AutorunServiceStub.TRANSACTION_scanReceivers, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    @Override
    public boolean isReady() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            remote.transact(AutorunServiceStub.TRANSACTION_isReady, data, reply, 0);
            reply.readException();
            return (0 != reply.readInt());
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }


    @Override
    public void addEntry(AutorunItem entry) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            if (entry != null) {
                data.writeInt(1);
                entry.writeToParcel(data, 0);
            }
            else {
                data.writeInt(0);
            }
            remote.transact(AutorunServiceStub.TRANSACTION_addEntry, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void removeEntry(AutorunItem entry) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            if (entry != null) {
                data.writeInt(1);
                entry.writeToParcel(data, 0);
            }
            else {
                data.writeInt(0);
            }
            remote.transact(AutorunServiceStub.TRANSACTION_removeEntry, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setValue(String className, int value) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            _data.writeString(className);
            _data.writeInt(value);
            remote.transact(AutorunServiceStub.TRANSACTION_setValue, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }

    }

    @Override
    public boolean isDisabled(String className) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            _data.writeString(className);
            remote.transact(AutorunServiceStub.TRANSACTION_isDisabled, _data, _reply, 0);
            _reply.readException();
            return 0 != _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void reset() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            remote.transact(AutorunServiceStub.TRANSACTION_reset, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public String getValue(String replacementName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.qihoo360.mobilesafe.opti.autorun.IAutorunService");
            _data.writeString(replacementName);
            remote.transact(AutorunServiceStub.TRANSACTION_getValue, _data, _reply, 0);
            _reply.readException();
            return _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    

}
