/*
 * Applies a package-to-rank map to the owner's app list. On status 0 it sets each listed app's
 * rank under the apps lock. It re-sorts with rankComparator only when some assigned rank is 4 or
 * less, then notifies handlers with codes 3 and 5.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class ListCallback implements ListResultListener {

    final InstalledAppLoader owner;

    ListCallback(InstalledAppLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int status, HashMap result) {
        // Cleared before the status check, so a failed result also ends the pending request,
        // though no handler is notified.
        owner.pendingList = null;
        if (0 == status) {
            boolean sort = false;
            synchronized (owner.apps) {
                for (InstalledApp app : (ArrayList<InstalledApp>) owner.apps) {
                    Integer rank = (Integer) result.get(app.packageInfo.packageName);
                    if (rank != null) {
                        app.rank = rank;
                        if (app.rank <= 4) {
                            sort = true;
                        }
                    }
                }
                if (sort) {
                    Collections.sort(owner.apps, owner.rankComparator);
                }
            }
            InstalledAppLoader.notifyHandlers(owner, 3, 0, 0);
            InstalledAppLoader.notifyHandlers(owner, 5, 0, 0);
        }
    }

}
