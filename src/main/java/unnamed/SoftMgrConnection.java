package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.mobilesafe.softmgr.SoftMgrApk;

public class SoftMgrConnection implements ServiceConnection {
	
	final SoftMgrApk apk;
	
	public SoftMgrConnection(SoftMgrApk apk){
		this.apk = apk;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The client is stored before registering, so getRootClient returns the new one.
		// Disconnect leaves it stored.
		SoftMgrApk.setRootClient(this.apk, RootClientStub.asInterface(service));
		SoftMgrApk.getRootClient(this.apk).registerCallback(SoftMgrApk.getRootCallback(this.apk));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
