/*
 * Receiving side of UpgradeService, for a subclass to implement. onTransact decodes each request
 * code, reads the arguments in the order UpgradeServiceProxy wrote them, and calls the matching
 * abstract method. It then writes the no-exception header followed by any result. asInterface
 * returns this object directly inside its own process, and a proxy elsewhere, so local callers
 * skip marshalling.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class UpgradeServiceStub extends Binder implements UpgradeService	{
		
	/**
	 * Must equal the token UpgradeServiceProxy writes, or enforceInterface throws a
	 * SecurityException.
	 */
	private static final String UP_DESCRIPTER = "com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeService";

	public UpgradeServiceStub() {
		// Registers this object under the descriptor so that queryLocalInterface in asInterface
		// can find it within the same process.
		attachInterface(this, UP_DESCRIPTER);
	}

	public static UpgradeService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		} else {
			// In the same process this returns the stub itself, and calls go straight to its
			// methods. From another process it returns null, and an UpgradeServiceProxy is created
			// instead. A null binder yields null.
			IInterface iin = obj.queryLocalInterface(UP_DESCRIPTER);
			if ((iin != null) && (iin instanceof UpgradeService)) {
				return (UpgradeService) iin;
			} else {
				return new UpgradeServiceProxy(obj);
			}
		}
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		// The framework's descriptor query; answering with the descriptor lets callers check which
		// interface this binder implements.
		case INTERFACE_TRANSACTION:
			reply.writeString(UP_DESCRIPTER);
			break;
		case 1:
			data.enforceInterface(UP_DESCRIPTER);
			DownloadListener l1 = UpgradeClientStub.asInterface(data.readStrongBinder());
			this.registerClient(l1);
			reply.writeNoException();
			break;
		case 2:
			data.enforceInterface(UP_DESCRIPTER);
			DownloadListener l2 = UpgradeClientStub.asInterface(data.readStrongBinder());
			this.unregisterClient(l2);
			reply.writeNoException();
			break;
		case 3:
			data.enforceInterface(UP_DESCRIPTER);
			DownloadListener l3 = UpgradeClientStub.asInterface(data.readStrongBinder());
			this.pauseClient(l3);
			reply.writeNoException();
			break;
		case 4:
			data.enforceInterface(UP_DESCRIPTER);
			DownloadListener l4 = UpgradeClientStub.asInterface(data.readStrongBinder());
			boolean result = this.isClientRegistered(l4);
			reply.writeNoException();
			// The result comes after writeNoException because the proxy's readException consumes
			// that header first.
			reply.writeInt(result ? 1 : 0);
			break;
			
		case 5:
			data.enforceInterface(UP_DESCRIPTER);
			DownloadListener l5 = UpgradeClientStub.asInterface(data.readStrongBinder());
			List task = this.getTaskList(l5);
			reply.writeNoException();
			// A null list is written as length -1 and reads back as null in the proxy.
			reply.writeStringList(task);
			break;
			
		case 6:
			data.enforceInterface(UP_DESCRIPTER);
			DownloadListener l6 = UpgradeClientStub.asInterface(data.readStrongBinder());
			String pkg6 = data.readString();
			this.registerTask(l6,pkg6);
			reply.writeNoException();
			break;
			
		case 7:
			data.enforceInterface(UP_DESCRIPTER);
			DownloadListener l7 = UpgradeClientStub.asInterface(data.readStrongBinder());
			String pkg7 = data.readString();
			this.unregisterTask(l7,pkg7);
			reply.writeNoException();
			break;
			
		case 8:
			data.enforceInterface(UP_DESCRIPTER);
			DownloadListener l8 = UpgradeClientStub.asInterface(data.readStrongBinder());
			String pkg8 = data.readString();
			this.cancelTask(l8,pkg8);
			reply.writeNoException();
			break;
		case 9:
			data.enforceInterface(UP_DESCRIPTER);
			DownloadListener l9 = UpgradeClientStub.asInterface(data.readStrongBinder());
			String pkg9 = data.readString();
			this.startTask(l9,pkg9);
			reply.writeNoException();
			break;
		case 10:
			data.enforceInterface(UP_DESCRIPTER);
			DownloadListener l10 = UpgradeClientStub.asInterface(data.readStrongBinder());
			String pkg10 = data.readString();
			this.stopTask(l10,pkg10);
			reply.writeNoException();
			break;
		case 11:
			data.enforceInterface(UP_DESCRIPTER);
			DownloadListener l11 = UpgradeClientStub.asInterface(data.readStrongBinder());
			String pkg11 = data.readString();
			int iforce = data.readInt();
			// Any nonzero int means true; the proxy sends 1 or 0.
			boolean force = iforce == 0 ? false : true ;
			this.registerTaskForced(l11,pkg11,force);
			reply.writeNoException();
			break;
		case 12:
			data.enforceInterface(UP_DESCRIPTER);
			DownloadListener l12 = UpgradeClientStub.asInterface(data.readStrongBinder());
			this.resumeClient(l12);
			reply.writeNoException();
			break;
		case 13:
			data.enforceInterface(UP_DESCRIPTER);
			DownloadListener l13 = UpgradeClientStub.asInterface(data.readStrongBinder());
			this.clearClient(l13);
			reply.writeNoException();
			break;
		case 14:
			data.enforceInterface(UP_DESCRIPTER);
			UpgradeCheckRecord r;
			r = this.getLastInfo();
			reply.writeNoException();
			// This 1/0 presence flag pairs with the check in UpgradeServiceProxy.getLastInfo.
			if (r!= null) {
			    reply.writeInt(1);
			    // The flags value 1 is Parcelable's return-value flag.
			    // UpgradeCheckRecord.writeToParcel ignores flags and writes the version and saved
			    // time.
			    r.writeToParcel(reply, 1);
			} else {
			    reply.writeInt(0);
			}
			break;
			
		default:
			// Codes outside 1 to 14 go to Binder.onTransact, which returns false for codes it does
			// not handle.
			return super.onTransact(code, data, reply, flags);
		}
		// Returning true tells the binder framework that the code was handled and the reply is
		// complete.
		return true;
	}

	
}
