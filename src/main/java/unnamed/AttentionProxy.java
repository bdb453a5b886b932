package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The caller's side of AttentionInterface for a binder in another process: each call is one
 * transaction with AttentionStub's codes.
 */
class AttentionProxy implements AttentionInterface {
    private static final String DESCRIPTOR = "com.qihoo360.mobilesafe.service.IAttention";
    private final IBinder remote;

    AttentionProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private void call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static Parcel token() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    @Override
    public void start() throws RemoteException {
        call(AttentionStub.TRANSACTION_start, token());
    }

    @Override
    public void setState(int state) throws RemoteException {
        Parcel data = token();
        data.writeInt(state);
        call(AttentionStub.TRANSACTION_setState, data);
    }

    @Override
    public void setRange(int max, int weight) throws RemoteException {
        Parcel data = token();
        data.writeInt(max);
        data.writeInt(weight);
        call(AttentionStub.TRANSACTION_setRange, data);
    }

    @Override
    public void report(String message, int current, int max) throws RemoteException {
        Parcel data = token();
        data.writeString(message);
        data.writeInt(current);
        data.writeInt(max);
        call(AttentionStub.TRANSACTION_report, data);
    }

    @Override
    public void update(int current, int total) throws RemoteException {
        Parcel data = token();
        data.writeInt(current);
        data.writeInt(total);
        call(AttentionStub.TRANSACTION_update, data);
    }

    @Override
    public void stop() throws RemoteException {
        call(AttentionStub.TRANSACTION_stop, token());
    }

    @Override
    public void finish() throws RemoteException {
        call(AttentionStub.TRANSACTION_finish, token());
    }

    @Override
    public void setDelay(long millis) throws RemoteException {
        Parcel data = token();
        data.writeLong(millis);
        call(AttentionStub.TRANSACTION_setDelay, data);
    }
}
