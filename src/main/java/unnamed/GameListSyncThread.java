/*
 * Background-priority thread that sets reservedNumber3 to -1 on each game entry through
 * resetStatus, then posts message 703 to the UI handler.
 */
package unnamed;

import android.os.Process;

class GameListSyncThread extends Thread {
    final GameListManager owner;

    GameListSyncThread(GameListManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        owner.resetStatus(owner.gameMap);
        owner.handler.sendEmptyMessage(703);
    }
}
