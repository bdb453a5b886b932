/*
 * Background-priority thread that snapshots the app map's keys with collectIds and sends them to
 * the service as message 10.
 */
package unnamed;

import android.os.Process;

class AppIdsThread extends Thread {
    final SoftAppManager owner;

    AppIdsThread(SoftAppManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        owner.sendMessage(10, owner.collectIds());
    }
}
