/*
 * Parses the app list XML off the caller's thread, then clears loadThread so that startLoad can
 * launch another load.
 */
package unnamed;

class AppListLoadThread extends Thread {
    final SoftAppManager owner;

    AppListLoadThread(SoftAppManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        owner.parseXml(owner.appContext, "soft_center_app_320.xml", owner.callback);
        owner.loadThread = null;
    }
}
