package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Turns a client binder of the upgrade service (IUpgradeClient) back into a DownloadListener:
 * the listener itself when it lives in this process, else an UpgradeClientProxy.
 */
public class UpgradeClientStub {

	static final String DESCRIPTOR = "com.qihoo360.mobilesafe.lib.appmgr.service.IUpgradeClient";

	public static DownloadListener asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof DownloadListener) {
			return (DownloadListener) iin;
		}
		return new UpgradeClientProxy(obj);
	}
}
