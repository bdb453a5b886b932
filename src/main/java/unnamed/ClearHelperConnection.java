/*
 * Keeps ProcessClearHelper's listener in step with the bound service. It is set to a proxy wrapped
 * around the binder on connect and set to null on disconnect, which makes notifyProcesses skip
 * sending.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ClearHelperConnection implements ServiceConnection {
	
	final ProcessClearHelper helper;
	
	ClearHelperConnection(ProcessClearHelper helper) {
		this.helper = helper;
	}
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		helper.listener = null;
	}

	@Override
	public void onServiceConnected(ComponentName arg0, IBinder binder) {
		helper.listener = CacheCleanServiceProxy.asInterface(binder);
	}

}
