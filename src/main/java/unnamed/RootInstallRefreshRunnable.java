/*
 * Posted to the app's handler when a root install command fails; it reports the failure together
 * with the app's current root state.
 */
package unnamed;

import com.qihoo360.mobilesafe.softmgr.SoftMgrApk;

class RootInstallRefreshRunnable implements Runnable {
	final RootInstallTask task;
	RootInstallRefreshRunnable(RootInstallTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		SoftMgrApk.onRootInstallFailed(task.app, SoftMgrApk.getRootState(task.app));
	}
}
