/*
 * Handles the cache service binding for ExamMain. On connect it wraps the binder, creates a
 * ProcessClearHelper that listens to that service, and starts the service. On disconnect it clears
 * the service and detaches the helper's listener.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.qihoo360.mobilesafe.exam.ExamMain;

public class ExamConnection implements ServiceConnection {
	
	final ExamMain owner;
	
	public ExamConnection(ExamMain owner) {
		this.owner = owner;
	}
	
	@Override
	public void onServiceConnected(ComponentName component, IBinder binder) {
		owner.cacheService = CacheCleanServiceProxy.asInterface(binder);
		owner.clearHelper = new ProcessClearHelper("ExamMain");
		owner.clearHelper.setListener(owner.cacheService);
		try {
			// A RemoteException is only logged, and the service and helper stay assigned.
			owner.cacheService.start(true, true);
		} catch (RemoteException e) {
			Log.e("ExamMain", "", e);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName component) {
		owner.cacheService = null;
		if (owner.clearHelper != null) {
			owner.clearHelper.clearListener();
		}
	}

}
