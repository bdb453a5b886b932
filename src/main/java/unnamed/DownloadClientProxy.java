/*
 * Client-side DownloadClient that forwards each callback over the wrapped IBinder as a
 * transaction. Each method obtains two pooled Parcels and writes the interface token, then its int
 * arguments in the order DownloadClientStub.onTransact reads them. It sends them under the
 * matching transaction code and rethrows any exception the receiving side reported. Both parcels
 * are recycled in finally, so they go back to the pool even when transact or readException throws.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class DownloadClientProxy implements DownloadClient {
    /**
     * Must equal the descriptor in DownloadClientStub, whose enforceInterface rejects a parcel
     * carrying any other token.
     */
    private static final String DESCRIPTOR = "com.qihoo360.mobilesafe.lib.downloadservice.IDownloadClient";

    private IBinder mRemote;

    DownloadClientProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public void onStart(int threadId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(threadId);
            // Flags 0 make this a blocking two-way call, so the reporting side waits until the
            // listener's onStart has returned.
            mRemote.transact(DownloadClientStub.TRANSACTION_onStart, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onComplete(int threadId, int state) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(threadId);
            data.writeInt(state);
            mRemote.transact(DownloadClientStub.TRANSACTION_onComplete, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onProgress(int threadId, int progress) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(threadId);
            data.writeInt(progress);
            mRemote.transact(DownloadClientStub.TRANSACTION_onProgress, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
}
