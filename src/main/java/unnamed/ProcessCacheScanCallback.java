/*
 * Logs each of the four lifecycle events of the process-and-cache task under the SysClearMain tag,
 * only when the main screen's debug flag is set. It sends no messages and changes no state. Each
 * method reads the flag when called, so a change to debug takes effect from the next event.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.mobilesafe.sysclear.SysClearMain;

public class ProcessCacheScanCallback implements TaskCallback {
    final SysClearMain main;

    public ProcessCacheScanCallback(SysClearMain a1) {
        this.main = a1;
    }

    @Override
    public void onScanStarted() {
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "ProcessAndCacheTask CallBack scanTaskStart");
        }
    }

    @Override
    public void onScanFinished() {
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "ProcessAndCacheTask CallBack scanTaskFinish");
        }
    }

    @Override
    public void onClearStarted() {
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "ProcessAndCacheTask CallBack optiTaskStart");
        }
    }

    @Override
    public void onClearFinished() {
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "ProcessAndCacheTask CallBack optiTaskFinish");
        }
    }
}
