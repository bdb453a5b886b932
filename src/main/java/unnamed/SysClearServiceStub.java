/*
 * Server-side dispatcher for the cleaning service; SysClearServiceImpl supplies the methods.
 * onTransact checks the interface token, reads arguments in the proxy's write order, calls the
 * method, and writes the no-exception marker and then any result. asInterface returns this object
 * within the same process and a SysClearServiceProxy otherwise.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class SysClearServiceStub extends Binder implements
		SysClearService {

	/**
	 * Package-private so SysClearServiceProxy writes the same token the stub enforces.
	 */
	static final String DESCRIPTOR = "com.qihoo360.mobilesafe.opti.service.ISysClearService";

	/**
	 * Only the values matter, not the declaration order; the proxy sends these same constants.
	 */
	static final int TRANSACTION_startClear = 3;

	static final int TRANSACTION_queryCount = 1;

	static final int TRANSACTION_getEntries = 2;

	static final int TRANSACTION_pauseClear = 5;

	static final int TRANSACTION_resumeClear = 6;

	static final int TRANSACTION_startScan = 4;

	public SysClearServiceStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into an SysClearService interface, generating a
	 * proxy if needed.
	 */
	public static SysClearService asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof SysClearService))) {
			return ((SysClearService) iin);
		}
		return new SysClearServiceProxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers the framework's descriptor query without reading arguments.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_startClear: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			_arg0 = data.readInt();
			int[] _arg1;
			// Returns null when the proxy sent a null filter.
			_arg1 = data.createIntArray();
			ProgressCallback _arg2;
			// Wraps the caller's callback binder, giving null when none was sent.
			_arg2 = SysClearCallbackStub.asInterface(data.readStrongBinder());
			int _result = this.startClear(_arg0, _arg1, _arg2);
			// The marker is written before the result because the proxy calls readException before
			// readInt.
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_queryCount: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			_arg0 = data.readInt();
			int _result = this.queryCount(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_getEntries: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			_arg0 = data.readInt();
			List _result = this.getEntries(_arg0);
			reply.writeNoException();
			// A null list is written as -1, which the proxy's createTypedArrayList reads back as
			// null.
			reply.writeTypedList(_result);
			return true;
		}
		case TRANSACTION_pauseClear: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			_arg0 = data.readInt();
			this.pauseClear(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_resumeClear: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			_arg0 = data.readInt();
			this.resumeClear(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_startScan: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			_arg0 = data.readInt();
			int[] _arg1;
			_arg1 = data.createIntArray();
			ProgressCallback _arg2;
			_arg2 = SysClearCallbackStub.asInterface(data.readStrongBinder());
			int _result = this.startScan(_arg0, _arg1, _arg2);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
