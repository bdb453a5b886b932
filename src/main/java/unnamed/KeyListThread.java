/*
 * Computes manager.getNames() on a background-priority thread and sends the resulting array under
 * code 28 through the manager's sendMessage.
 */
package unnamed;

import android.os.Process;

class KeyListThread extends Thread {
	final SoftCenterManager manager;

	KeyListThread(SoftCenterManager manager) {
		this.manager = manager;
	}

	public void run() {
		super.run();
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		manager.sendMessage(28, manager.getNames());
	}
}
