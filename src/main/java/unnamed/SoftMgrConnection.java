package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qihoo360.mobilesafe.softmgr.SoftMgrApk;

public class SoftMgrConnection implements ServiceConnection {
	
	final SoftMgrApk apk;
	
	public SoftMgrConnection(SoftMgrApk apk){
		this.apk = apk;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The client is stored before the callback hears its state, so getRootClient returns the
		// new one. Disconnect leaves it stored.
		SoftMgrApk.setRootClient(this.apk, RootClientStub.asInterface(service));
		try {
			SoftMgrApk.getRootCallback(this.apk).dispatchState(SoftMgrApk.getRootClient(this.apk).isAvailable());
		} catch (RemoteException e) {
			SoftMgrApk.getRootCallback(this.apk).resetState();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
