/*
 * Parser callback: onEnd stores the parsed app map on the owning manager, then posts message 704
 * to the manager's UI handler.
 */
package unnamed;

import java.util.LinkedHashMap;

class AppListCallback implements ItemListener {
    final SoftAppManager owner;

    AppListCallback(SoftAppManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd(LinkedHashMap appMap) {
        owner.appMap = appMap;
        owner.handler.sendEmptyMessage(704);
    }
}
