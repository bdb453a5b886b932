/*
 * FirewallStateListener for SoftMgrApk. dispatchState posts the result to the given Handler as an
 * ApkStateRunnable, so it is applied on that handler's thread, while resetState applies false at
 * once on the calling thread.
 */
package unnamed;

import android.os.Handler;

import com.qihoo360.mobilesafe.softmgr.SoftMgrApk;

public class SoftMgrCallback implements FirewallStateListener {

	final SoftMgrApk apk;
	final Handler handler;
	
	public SoftMgrCallback(SoftMgrApk apk, Handler handler){
		this.apk = apk;
		this.handler = handler;
	}
	
	@Override
	public void dispatchState(boolean result) {
		handler.post(new ApkStateRunnable(this,result));
	}
	
	@Override
	public void resetState() {
		SoftMgrApk.applyFirewallState(apk, false);
	}
}
