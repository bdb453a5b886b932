/*
 * Background-priority thread that merges a server bundle into the game map, prunes entries, then
 * posts message 703 to the UI handler.
 */
package unnamed;

import android.os.Bundle;
import android.os.Process;

class GameListUpdateThread extends Thread {
    final GameListManager owner;
    private Bundle bundle;

    public GameListUpdateThread(GameListManager owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        super.run();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // This must come first, because it sets the reservedNumber2 flag that removeStale relies
        // on to keep matched entries.
        owner.updateEntries(bundle, owner.gameMap);
        owner.removeStale(owner.gameMap);//delete items not updated from the server.
        owner.handler.sendEmptyMessage(703);
    }
}
