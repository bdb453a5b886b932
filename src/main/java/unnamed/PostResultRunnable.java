/*
 * Carries the boolean from SoftMgrRemoveCallback.dispatchState onto the handler, where it calls
 * onRootResult with that flag for the callback's remove.
 */
package unnamed;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;

class PostResultRunnable implements Runnable {

	final SoftMgrRemoveCallback owner;
	final boolean success;
	PostResultRunnable(SoftMgrRemoveCallback outer, final boolean cacheClean) {
		owner = outer;
		success = cacheClean;
	}

	@Override
	public void run() {
		SoftMgrRemove.onRootResult(owner.remove, success);
	}
}
