/*
 * Background-priority thread that snapshots the game map's keys with collectIds and sends them to
 * the service as message 13.
 */
package unnamed;

import android.os.Process;

class GameIdsThread extends Thread {
    final GameListManager owner;

    GameIdsThread(GameListManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        owner.sendMessage(13, owner.collectIds());
    }
}
