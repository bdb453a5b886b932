/*
 * Parser callback: onEnd stores the parsed game map on the owning manager, then posts message 702
 * to the manager's UI handler.
 */
package unnamed;

import java.util.LinkedHashMap;

class GameListCallback implements ItemListener {
    final GameListManager owner;

    GameListCallback(GameListManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd(LinkedHashMap gameMap) {
        owner.gameMap = gameMap;
        owner.handler.sendEmptyMessage(702);
    }
}
