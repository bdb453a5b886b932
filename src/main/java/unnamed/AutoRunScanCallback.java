/*
 * Implements the four task lifecycle callbacks for the auto-run task as debug logging only. Each
 * callback checks SysClearMain's debug flag through the held main screen and, only when it is set,
 * writes one line under the "SysClearMain" tag. No state changes and no messages are sent.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.mobilesafe.sysclear.SysClearMain;

public class AutoRunScanCallback implements TaskCallback {
    final SysClearMain main;

    public AutoRunScanCallback(SysClearMain a1) {
        this.main = a1;
    }

    @Override
    public void onScanStarted() {
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "AutoRunTask CallBack scanTaskStart");
        }
    }

    @Override
    public void onScanFinished() {
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "AutoRunTask CallBack scanTaskFinish");
        }
    }

    @Override
    public void onClearStarted() {
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "AutoRunTask CallBack optiTaskStart");
        }
    }

    @Override
    public void onClearFinished() {
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "AutoRunTask CallBack optiTaskFinish");
        }
    }
}
