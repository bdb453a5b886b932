/*
 * Background-priority thread that sets reservedNumber3 to -1 on each app entry through
 * resetStatus, then posts message 705 to the UI handler.
 */
package unnamed;

import android.os.Process;

class AppListSyncThread extends Thread {
    final SoftAppManager owner;

    AppListSyncThread(SoftAppManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        owner.resetStatus(owner.appMap);
        owner.handler.sendEmptyMessage(705);
    }
}
