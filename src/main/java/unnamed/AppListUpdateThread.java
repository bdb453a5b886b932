/*
 * Background-priority thread that merges a server bundle into the app map, prunes entries, then
 * posts message 705 to the UI handler.
 */
package unnamed;

import android.os.Bundle;
import android.os.Process;

class AppListUpdateThread extends Thread {
    final SoftAppManager owner;
    private Bundle bundle;

    public AppListUpdateThread(SoftAppManager owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        super.run();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        owner.updateEntries(bundle, owner.appMap);
        // This must run after updateEntries, which sets the reservedNumber2 flag that removeStale
        // checks; entries still at 0 are deleted.
        owner.removeStale(owner.appMap);
        owner.handler.sendEmptyMessage(705);
    }
}
