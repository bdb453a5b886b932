/*
 * Runs SoftCenterManager.applyBundle on its own thread at background priority. It then sends empty
 * message 701 to the manager's handler, which happens only after applyBundle has returned.
 */
package unnamed;

import android.os.Bundle;
import android.os.Process;

class BundleUpdateThread extends Thread {
	final SoftCenterManager manager;
	private Bundle bundle;

	public BundleUpdateThread(SoftCenterManager manager, Bundle bundle) {
		this.manager = manager;
		this.bundle = bundle;
	}

	public void run() {
		super.run();
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		manager.applyBundle(bundle);
		manager.handler.sendEmptyMessage(701);
	}
}
