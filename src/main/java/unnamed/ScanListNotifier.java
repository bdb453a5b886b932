/*
 * Relays the APK file scan's progress and results to the apkScanCallbacks list and records flagged
 * or marked APKs in the service's foundApps map, keyed by file path. onListLoaded and onReset both
 * clear apkScanTask, so isScanning stops counting that scan.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.mobilesafe.scanner.service.EngineService;

import java.util.Iterator;
import java.util.List;

public class ScanListNotifier implements ResultListener {

    final EngineService service;

    public ScanListNotifier(EngineService service) {
        this.service = service;
    }

    @Override
    public void onItemFound(ScanRecord r) {
        int callbackCount = this.service.apkScanCallbacks.beginBroadcast();

        for(int i = 0; i < callbackCount; ++i) {
            try {
                ScanCallback callback = (ScanCallback)this.service.apkScanCallbacks.getBroadcastItem(i);
                // Each ScanRecord is unpacked into the app, the flagged count, the position and
                // the flags value.
                callback.onResult(r.app, r.count, r.status, r.flags);
            } catch (Exception ex) {
                Log.e("EngineService", "", ex);
            }
        }

        this.service.apkScanCallbacks.finishBroadcast();
    }

    @Override
    public void onListLoaded(List list) {
        this.service.apkScanTask = null;
        // The list is null when the scan was started with no paths; the callbacks still receive
        // that null.
        if(list != null) {
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                AppInfo app = (AppInfo)iterator.next();
                if(app.isFlagged() || app.isMarked()) {
                    this.service.foundApps.put(app.path, app);
                }
            }
        }

        int callbackCount = this.service.apkScanCallbacks.beginBroadcast();

        for(int i = 0; i < callbackCount; ++i) {
            try {
                ScanCallback callback = (ScanCallback)this.service.apkScanCallbacks.getBroadcastItem(i);
                callback.onResults(list);
            } catch (Exception ex) {
                Log.e("EngineService", "", ex);
            }
        }

        this.service.apkScanCallbacks.finishBroadcast();
    }

    @Override
    public void onReset() {
        this.service.apkScanTask = null;
        int callbackCount = this.service.apkScanCallbacks.beginBroadcast();

        for(int i = 0; i < callbackCount; ++i) {
            try {
                ScanCallback callback = (ScanCallback)this.service.apkScanCallbacks.getBroadcastItem(i);
                callback.onFinished();
            } catch (Exception ex) {
                Log.e("EngineService", "", ex);
            }
        }

        this.service.apkScanCallbacks.finishBroadcast();
    }
}
