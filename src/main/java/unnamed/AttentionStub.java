/*
 * Receives Binder transactions for AttentionInterface on the service side and turns each
 * transaction code into a call on the subclass's implementation. The constructor registers this
 * object under the descriptor. asInterface lets clients get either that local object or a wrapper
 * over a remote binder. onTransact checks the descriptor, reads the arguments in the order they
 * were written, then calls the matching method. Subclasses supply the eight interface methods.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AttentionStub extends Binder implements
        AttentionInterface {
    /**
     * Interface token that every handled case checks with enforceInterface. Caller and service
     * must use the same string, or enforceInterface throws.
     */
    private static final String DESCRIPTOR = "com.qihoo360.mobilesafe.service.IAttention";
    /**
     * Codes are consecutive offsets from FIRST_CALL_TRANSACTION and must match the caller's
     * numbering, so reordering them changes which method a code reaches.
     */
    static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setState = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_setRange = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_report = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_update = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_finish = (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_setDelay = (IBinder.FIRST_CALL_TRANSACTION + 7);

    /**
     * Registering the descriptor lets queryLocalInterface find this object when client and service
     * share a process.
     */
    public AttentionStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static AttentionInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }

        // When the caller is in the same process, the implementation itself is handed back and
        // calls skip parceling.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && iin instanceof AttentionInterface) {
            return (AttentionInterface) iin;
        }

        // For a remote binder, it is wrapped in AttentionProxy, which callers then use through the
        // interface.
        return new AttentionProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
        // Answers the standard descriptor query so a client can learn which interface this binder
        // implements.
        case INTERFACE_TRANSACTION: {
            reply.writeString(DESCRIPTOR);
            return true;
        }

        case TRANSACTION_start: {
            data.enforceInterface(DESCRIPTOR);
            this.start();
            // Each handled case writes no-exception to the reply and returns true to mark the code
            // as consumed.
            reply.writeNoException();
            return true;
        }

        case TRANSACTION_setState: {
            data.enforceInterface(DESCRIPTOR);
            int _arg0 = data.readInt();
            this.setState(_arg0);
            reply.writeNoException();
            return true;
        }

        case TRANSACTION_setRange: {
            data.enforceInterface(DESCRIPTOR);
            // Arguments are read in the exact order they were written; for setRange the first int
            // is max and the second is weight.
            int _arg0 = data.readInt();
            int _arg1 = data.readInt();
            this.setRange(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }

        case TRANSACTION_report: {
            data.enforceInterface(DESCRIPTOR);
            // report reads a string and then two ints, and changing this order on one side alone
            // scrambles the values.
            String _arg0 = data.readString();
            int _arg1 = data.readInt();
            int _arg2 = data.readInt();
            this.report(_arg0, _arg1, _arg2);
            reply.writeNoException();
            return true;
        }

        case TRANSACTION_update: {
            data.enforceInterface(DESCRIPTOR);
            int _arg0 = data.readInt();
            int _arg1 = data.readInt();
            this.update(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }

        case TRANSACTION_stop: {
            data.enforceInterface(DESCRIPTOR);
            this.stop();
            reply.writeNoException();
            return true;
        }

        case TRANSACTION_finish: {
            data.enforceInterface(DESCRIPTOR);
            this.finish();
            reply.writeNoException();
            return true;
        }

        case TRANSACTION_setDelay: {
            data.enforceInterface(DESCRIPTOR);
            // setDelay is the only call carrying a long, so it uses readLong.
            long _arg0 = data.readLong();
            this.setDelay(_arg0);
            reply.writeNoException();
            return true;
        }
        }
        // Codes not listed above fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

}
