/*
 * Error value with code 6 that UpdateManager.startUpgrade passes to notifyError when no app
 * version is known; buildErrorCode renders the code in hex.
 */
package unnamed;

import android.content.Context;

class AppUpgradeTask extends NetErrorInfo {

    final UpdateManager owner;

    AppUpgradeTask(//
                   UpdateManager manager, //
                   Context context, //
                   String fileName //
    ) {
        super(context, fileName);
        owner = manager;
    }

    @Override
    public int getCode() {
        return 6;
    }

}
