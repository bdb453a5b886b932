/*
 * Parses the game list XML off the caller's thread, then clears loadThread so that startLoad can
 * launch another load.
 */
package unnamed;

class GameListLoadThread extends Thread {
    final GameListManager owner;

    GameListLoadThread(GameListManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        owner.parseXml(owner.appContext, "soft_center_game_320.xml", owner.callback);
        owner.loadThread = null;
    }
    
}
