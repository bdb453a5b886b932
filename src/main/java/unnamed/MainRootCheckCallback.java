/*
 * Root-check listener for the main screen. A positive result sets the root flag, while a negative
 * one leaves the flag unchanged, so only resetState clears it. When debug is on, both paths log
 * under the SysClearMain tag, and resetState logs the flag after clearing it.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.mobilesafe.sysclear.SysClearMain;

public class MainRootCheckCallback implements FirewallStateListener {
    final SysClearMain main;

    public MainRootCheckCallback(SysClearMain a1) {
        this.main = a1;
    }

    @Override
    public void dispatchState(boolean isRootReady) {
        if (isRootReady) {
            SysClearMain.setRoot(this.main, true);
        }
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "onCheckFinish isRootReady " + isRootReady);
        }
    }

    @Override
    public void resetState() {
        SysClearMain.setRoot(this.main, false);
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "onCheckFinish isRoot " + SysClearMain.isRoot(this.main));
        }
    }
}
