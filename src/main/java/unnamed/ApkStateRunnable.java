/*
 * Runnable that SoftMgrCallback.dispatchState posts, so the firewall state result is applied to
 * the callback's SoftMgrApk on the thread of the handler it was posted to.
 */
package unnamed;

import com.qihoo360.mobilesafe.softmgr.SoftMgrApk;

class ApkStateRunnable implements Runnable{
	final SoftMgrCallback callback;
	final boolean flag;
	
	ApkStateRunnable(SoftMgrCallback callback,boolean flag){
		this.callback = callback;
		this.flag = flag;
	}
	
	@Override
	public void run() {
		SoftMgrApk.applyFirewallState(callback.apk, flag);
	}
}
