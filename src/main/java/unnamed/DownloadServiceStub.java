/*
 * Service side of DownloadService2: a subclass implements startDownload, startDownloadSized and
 * cancelDownload, and onTransact decodes each incoming parcel, calls the matching method and
 * writes the success marker followed by any int result. The listener arrives as a binder and
 * becomes a DownloadClient through DownloadClientStub.asInterface, so callbacks reach the client
 * through a proxy or directly when it is in the same process. asInterface gives callers this
 * object locally or a DownloadServiceProxy otherwise.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 文件下载请求处理服务(Binder)
 */
public abstract class DownloadServiceStub extends Binder implements DownloadService2 {
    private static final String DESCRIPTOR = "com.qihoo360.mobilesafe.lib.downloadservice.IDownloadService";

    /**
     * Construct the stub at attach it to the interface.
     */
    public DownloadServiceStub() {
        // Lets queryLocalInterface find this object, so same-process callers call the methods
        // directly.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IDownloadService
     * interface, generating a proxy if needed.
     */
    public static DownloadService2 asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        return ((iin != null) && (iin instanceof DownloadService2)) ? (DownloadService2) iin : new DownloadServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION: {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        case TRANSACTION_startDownload: {
            // Checks the caller's token before any argument is read, rejecting parcels meant for
            // another interface.
            data.enforceInterface(DESCRIPTOR);
            final String _arg0;
            _arg0 = data.readString();
            final String _arg1;
            _arg1 = data.readString();
            final DownloadClient _arg2;
            // A null binder becomes a null listener, which the implementation receives as is.
            _arg2 = DownloadClientStub.asInterface(data.readStrongBinder());
            int _result = this.startDownload(_arg0, _arg1, _arg2);
            reply.writeNoException();
            // This is the value DownloadServiceProxy reads after its readException call.
            reply.writeInt(_result);
            return true;
        }
        case TRANSACTION_startDownloadSized: {
            data.enforceInterface(DESCRIPTOR);
            final String _arg0;
            _arg0 = data.readString();
            final String _arg1;
            _arg1 = data.readString();
            final long _arg2;
            _arg2 = data.readLong();
            final DownloadClient _arg3;
            _arg3 = DownloadClientStub.asInterface(data.readStrongBinder());
            int _result = this.startDownloadSized(_arg0, _arg1, _arg2, _arg3);
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }
        case TRANSACTION_cancelDownload: {
            data.enforceInterface(DESCRIPTOR);
            final int _arg0;
            _arg0 = data.readInt();
            this.cancelDownload(_arg0);
            reply.writeNoException();
            return true;
        }
        }
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Codes from FIRST_CALL_TRANSACTION: startDownload +0, cancelDownload +1, startDownloadSized
     * +2; DownloadServiceProxy sends these constants, so both sides must change together.
     */
    static final int TRANSACTION_cancelDownload = (IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_startDownloadSized = (IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_startDownload = (IBinder.FIRST_CALL_TRANSACTION + 0);
}
