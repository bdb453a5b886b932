/*
 * Relays the installed-package scan's progress and results to the installedScanCallbacks list.
 * Each found item updates foundApps under its package name, storing flagged or marked apps and
 * removing the rest, so the map holds the latest verdict. onListLoaded and onReset both clear
 * installedScanTask, so isScanning stops counting that scan.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.mobilesafe.scanner.service.EngineService;

import java.util.List;

public class ScanResultNotifier implements ResultListener {

    final EngineService service;

    public ScanResultNotifier(EngineService service) {
        this.service = service;
    }

    @Override
    public void onItemFound(ScanRecord r) {
        AppInfo record = r.app;
        // Removal also drops an entry left from an earlier scan whose verdict has since cleared.
        if(!record.isFlagged() && !record.isMarked()) {
            this.service.foundApps.remove(record.packageName);
        } else {
            this.service.foundApps.put(record.packageName, record);
        }

        int callbackCount = this.service.installedScanCallbacks.beginBroadcast();

        for(int i = 0; i < callbackCount; ++i) {
            try {
                ScanCallback callback = (ScanCallback)this.service.installedScanCallbacks.getBroadcastItem(i);
                callback.onResult(r.app, r.count, r.status, r.flags);
            } catch (Exception ex) {
                Log.e("EngineService", "", ex);
            }
        }

        this.service.installedScanCallbacks.finishBroadcast();
    }

    @Override
    public void onListLoaded(List list) {
        // Unlike ScanListNotifier, this does not copy the final list into foundApps; onItemFound
        // keeps the map current one item at a time.
        this.service.installedScanTask = null;
        int callbackCount = this.service.installedScanCallbacks.beginBroadcast();

        for(int i = 0; i < callbackCount; ++i) {
            try {
                ScanCallback callback = (ScanCallback)this.service.installedScanCallbacks.getBroadcastItem(i);
                callback.onResults(list);
            } catch (Exception ex) {
                Log.e("EngineService", "", ex);
            }
        }

        this.service.installedScanCallbacks.finishBroadcast();
    }

    @Override
    public void onReset() {
        this.service.installedScanTask = null;
        int callbackCount = this.service.installedScanCallbacks.beginBroadcast();

        for(int i = 0; i < callbackCount; ++i) {
            try {
                ScanCallback callback = (ScanCallback)this.service.installedScanCallbacks.getBroadcastItem(i);
                callback.onFinished();
            } catch (Exception ex) {
                Log.e("EngineService", "", ex);
            }
        }

        this.service.installedScanCallbacks.finishBroadcast();
    }
}
