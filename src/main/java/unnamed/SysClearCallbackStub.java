/*
 * Receiving end of the service's progress callback. A remote sender calls onCount, onProgress or
 * onResult; onTransact unmarshals the arguments and invokes the ProgressCallback method that a
 * subclass implements. asInterface gives the local object in the same process and a
 * ProgressCallbackProxy across processes.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.qihoo360.mobilesafe.opti.service.EntryInfo;
import com.qihoo360.mobilesafe.opti.service.ProgressInfo;
import com.qihoo360.mobilesafe.opti.service.ResultInfo;

public abstract class SysClearCallbackStub extends Binder implements
		ProgressCallback {

	/**
	 * Must equal the sender's interface token; enforceInterface rejects transactions that carry a
	 * different one.
	 */
	private static final String DESCRIPTOR = "com.qihoo360.mobilesafe.opti.service.ISysClearCallback";

	/**
	 * These codes must match the ones the sending proxy uses for the same methods.
	 */
	static final int TRANSACTION_onCount = 1;

	static final int TRANSACTION_onProgress = 2;

	static final int TRANSACTION_onResult = 3;

	public SysClearCallbackStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into an ProgressCallback interface, generating a
	 * proxy if needed.
	 */
	public static ProgressCallback asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		// Within one process queryLocalInterface returns this stub, so calls skip marshalling.
		android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof ProgressCallback))) {
			return ((ProgressCallback) iin);
		}
		return new ProgressCallbackProxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers the framework's descriptor query without enforcing a token.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_onCount: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			_arg0 = data.readInt();
			this.onCount(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onProgress: {
			data.enforceInterface(DESCRIPTOR);
			ProgressInfo _arg0;
			// Each nullable parcelable is preceded by an int flag: 0 means null, otherwise the
			// object follows. ProgressInfo is read before EntryInfo, the sender's write order.
			if ((0 != data.readInt())) {
				_arg0 = (ProgressInfo) ProgressInfo.CREATOR.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			EntryInfo _arg1;
			if ((0 != data.readInt())) {
				_arg1 = (EntryInfo) EntryInfo.CREATOR.createFromParcel(data);
			} else {
				_arg1 = null;
			}
			this.onProgress(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onResult: {
			data.enforceInterface(DESCRIPTOR);
			ResultInfo _arg0;
			if ((0 != data.readInt())) {
				_arg0 = (ResultInfo) ResultInfo.CREATOR.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			this.onResult(_arg0);
			reply.writeNoException();
			return true;
		}
		}
		// Unrecognized codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
