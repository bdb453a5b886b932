package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.qihoo360.mobilesafe.support.root.IRootClient;

import java.util.List;

/**
 * Client side of the root daemon's binder (IRootClient). Transactions: 1 isAvailable, 2 exec.
 */
public class RootClientStub {
    static final int TRANSACTION_isAvailable = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_exec = IBinder.FIRST_CALL_TRANSACTION + 1;

    /** null for a null binder (no daemon); the local object when the binder is in this process. */
    public static IRootClient asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(IRootClient.DESCRIPTOR);
        if (local instanceof IRootClient) {
            return (IRootClient) local;
        }
        return new Proxy(binder);
    }

    private static class Proxy implements IRootClient {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public boolean isAvailable() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(IRootClient.DESCRIPTOR);
                remote.transact(TRANSACTION_isAvailable, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int exec(String command, List<String> args, List<String> env, long timeout) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(IRootClient.DESCRIPTOR);
                data.writeString(command);
                data.writeStringList(args);
                data.writeStringList(env);
                data.writeLong(timeout);
                remote.transact(TRANSACTION_exec, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
