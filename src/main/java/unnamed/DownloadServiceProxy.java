/*
 * Client-side DownloadService2 that turns each call into a blocking transaction on the wrapped
 * IBinder. Arguments follow the interface token in exactly the order
 * DownloadServiceStub.onTransact reads them. The int reply returned by startDownload or
 * startDownloadSized is read only after readException confirms the service side reported no
 * exception. Both parcels are recycled in finally, including when transact or readException
 * throws.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class DownloadServiceProxy implements DownloadService2 {
    /**
     * Must equal the descriptor in DownloadServiceStub, or its enforceInterface rejects every
     * call.
     */
    private static final String DESCRIPTOR = "com.qihoo360.mobilesafe.lib.downloadservice.IDownloadService";

    private IBinder mRemote;

    DownloadServiceProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public int startDownload(String filePath, String url, DownloadClient listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(filePath);
            data.writeString(url);
            // The listener travels as its binder so the service can call back; null is sent as a
            // null binder, which DownloadClientStub.asInterface turns back into null.
            data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
            mRemote.transact(DownloadServiceStub.TRANSACTION_startDownload, data, _reply, 0);
            _reply.readException();
            // Reached only if readException did not throw, so an exception from the service leaves
            // the method without a result.
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public void cancelDownload(int threadId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(threadId);
            mRemote.transact(DownloadServiceStub.TRANSACTION_cancelDownload, data, _reply, 0);
            _reply.readException();

        } finally {
            _reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int startDownloadSized(String filePath, String url, long totalSize, DownloadClient listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(filePath);
            data.writeString(url);
            // totalSize sits between url and listener, matching the position of readLong in
            // DownloadServiceStub; swapping the order would misread every later field.
            data.writeLong(totalSize);
            data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
            mRemote.transact(DownloadServiceStub.TRANSACTION_startDownloadSized, data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            data.recycle();
        }
        return _result;
    }
}
