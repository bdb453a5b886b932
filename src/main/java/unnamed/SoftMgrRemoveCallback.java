/*
 * Listener whose two methods both end in SoftMgrRemove.onRootResult: dispatchState posts the flag
 * through the handler via PostResultRunnable, while resetState reports false directly on the
 * calling thread.
 */
package unnamed;

import android.os.Handler;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;

public class SoftMgrRemoveCallback implements FirewallStateListener{

	final SoftMgrRemove remove;
	final Handler handler;
	public SoftMgrRemoveCallback( SoftMgrRemove remove ,Handler handler)
	{
		this.remove = remove;
		this.handler = handler;
	}
	@Override
	public void dispatchState(boolean cacheClean) {
		handler.post(new PostResultRunnable(this,cacheClean));
	}

	@Override
	public void resetState() {
		SoftMgrRemove.onRootResult(remove, false);
	}

}
