package unnamed;

import android.util.Log;

import com.qihoo360.mobilesafe.sysclear.SysClearMain;

/**
 * Only logs each phase, and only in debug mode. No UI state is changed here.
 */
public class ProcessCacheScanCallback implements ScanCallback {
    final SysClearMain main;

    public ProcessCacheScanCallback(SysClearMain a1) {
        this.main = a1;
    }

    @Override
    public void onScanStart() {
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "ProcessAndCacheTask CallBack scanTaskStart");
        }
    }

    @Override
    public void onScanFinish() {
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "ProcessAndCacheTask CallBack scanTaskFinish");
        }
    }

    @Override
    public void onOptiStart() {
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "ProcessAndCacheTask CallBack optiTaskStart");
        }
    }

    @Override
    public void onOptiFinish() {
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "ProcessAndCacheTask CallBack optiTaskFinish");
        }
    }
}
