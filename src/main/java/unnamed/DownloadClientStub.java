/*
 * Receiving side of the DownloadClient channel: a subclass supplies onStart, onProgress and
 * onComplete, and Binder dispatches incoming transactions to them through onTransact. asInterface
 * hands callers either this stub itself or a DownloadClientProxy, so code holding a DownloadClient
 * calls it the same way in or across processes. Transaction codes and argument order here must
 * match DownloadClientProxy exactly.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 文件下载监听
 */
public abstract class DownloadClientStub extends Binder implements DownloadClient {
    private static final String DESCRIPTOR = "com.qihoo360.mobilesafe.lib.downloadservice.IDownloadClient";

    /**
     * Construct the stub at attach it to the interface.
     */
    public DownloadClientStub() {
        // Registering under DESCRIPTOR lets queryLocalInterface return this object when the binder
        // lives in the caller's process, avoiding parceling.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IDownloadClient
     * interface, generating a proxy if needed.
     */
    public static DownloadClient asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // A null or foreign local interface means the binder belongs to another process, so a
        // proxy wraps it; a null binder gives null.
        IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
        return ((iin != null) && (iin instanceof DownloadClient)) ? ((DownloadClient) iin) : new DownloadClientProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        // Replies with the descriptor when a caller asks which interface this binder implements.
        case INTERFACE_TRANSACTION: {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        case TRANSACTION_onStart: {
            data.enforceInterface(DESCRIPTOR);
            final int _arg0;
            _arg0 = data.readInt();
            this.onStart(_arg0);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_onComplete: {
            data.enforceInterface(DESCRIPTOR);
            final int _arg0;
            _arg0 = data.readInt();
            final int _arg1;
            _arg1 = data.readInt();
            this.onComplete(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_onProgress: {
            data.enforceInterface(DESCRIPTOR);
            final int _arg0;
            _arg0 = data.readInt();
            final int _arg1;
            _arg1 = data.readInt();
            this.onProgress(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }
        }
        // Codes not handled above go to Binder's own onTransact.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION: onStart +0, onComplete +1, onProgress +2;
     * DownloadClientProxy sends these same constants.
     */
    static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_onComplete = (IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_onStart = (IBinder.FIRST_CALL_TRANSACTION + 0);
}
