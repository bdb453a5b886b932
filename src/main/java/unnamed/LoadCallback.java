/*
 * Receives a package-to-RankInfo map for the owner's apps and reports the owner's loading flag
 * through isRunning.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

class LoadCallback implements LoadResultListener {

    final InstalledAppLoader owner;

    LoadCallback(InstalledAppLoader owner) {
        this.owner = owner;
    }

    @Override
    public boolean isRunning() {
        return owner.loading;
    }

    @Override
    public void onResult(int status, HashMap result) {
        // Cleared before the status check, so failure also ends the pending load. On status 0,
        // apps absent from the map keep their old rankInfo, and nothing is re-sorted before event
        // 6 is sent.
        owner.pendingLoad = null;
        if (0 == status) {
            synchronized (owner.apps) {
                for (InstalledApp app : (ArrayList<InstalledApp>) owner.apps) {
                    RankInfo rankInfo = (RankInfo) result.get(app.packageInfo.packageName);
                    if (rankInfo != null) {
                        app.rankInfo = rankInfo;
                    }
                }
            }
            InstalledAppLoader.notifyHandlers(owner, 6, 0, 0);
        }
    }


}
