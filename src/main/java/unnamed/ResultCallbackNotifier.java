/*
 * Relays the outcome of the service's app scan task to the remote CloudScanCallback list and keeps
 * the service's foundApps map in step. The completion, error and stop events each clear
 * appScanTask before broadcasting, so the field is already empty when callers are told. Item
 * updates add or remove the record in foundApps, keyed by package name for installed apps and by
 * file path otherwise.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.mobilesafe.scanner.service.EngineService;

import java.util.Iterator;
import java.util.List;

public class ResultCallbackNotifier implements ScanListener {

    final EngineService service;

    public ResultCallbackNotifier(EngineService service) {
        this.service = service;
    }

    @Override
    public void onScanComplete(List result) {
        this.service.appScanTask = null;
        // beginBroadcast and finishBroadcast must be paired, because no other broadcast on this
        // list can start until finishBroadcast runs. A failing callback is logged, and the loop
        // moves on to the rest.
        int callbackCount = this.service.appScanCallbacks.beginBroadcast();

        for(int i = 0; i < callbackCount; ++i) {
            try {
                CloudScanCallback callback = (CloudScanCallback)this.service.appScanCallbacks.getBroadcastItem(i);
                callback.onResultsReady(result);
            } catch (Exception ex) {
                Log.e("EngineService", "", ex);
            }
        }

        this.service.appScanCallbacks.finishBroadcast();
    }

    @Override
    public void onError(String msg) {
        this.service.appScanTask = null;
        int callbackCount = this.service.appScanCallbacks.beginBroadcast();

        for(int i = 0; i < callbackCount; ++i) {
            try {
                CloudScanCallback callback = (CloudScanCallback)this.service.appScanCallbacks.getBroadcastItem(i);
                // The error message is passed to each callback's onPathFound.
                callback.onPathFound(msg);
            } catch (Exception ex) {
                Log.e("EngineService", "", ex);
            }
        }

        this.service.appScanCallbacks.finishBroadcast();
    }

    @Override
    public void onStopped() {
        this.service.appScanTask = null;
        int callbackCount = this.service.appScanCallbacks.beginBroadcast();

        for(int i = 0; i < callbackCount; ++i) {
            try {
                CloudScanCallback callback = (CloudScanCallback)this.service.appScanCallbacks.getBroadcastItem(i);
                callback.onCleared();
            } catch (Exception ex) {
                Log.e("EngineService", "", ex);
            }
        }

        this.service.appScanCallbacks.finishBroadcast();
    }

    @Override
    public void onItemUpdated(AppInfo record) {
        // A record that is neither flagged nor marked is removed under the same key it would have
        // been stored with.
        if(record.isFlagged() || record.isMarked()) {
            if(record.installed) {
                this.service.foundApps.put(record.packageName, record);
            } else {
                this.service.foundApps.put(record.path, record);
            }
        } else {
            String key = record.installed?record.packageName:record.path;
            this.service.foundApps.remove(key);
        }

        int callbackCount = this.service.appScanCallbacks.beginBroadcast();

        for(int i = 0; i < callbackCount; ++i) {
            try {
                CloudScanCallback callback = (CloudScanCallback)this.service.appScanCallbacks.getBroadcastItem(i);
                callback.onRecordUpdated(record);
            } catch (Exception ex) {
                Log.e("EngineService", "", ex);
            }
        }

        this.service.appScanCallbacks.finishBroadcast();
    }

    @Override
    public void onAppsLoaded(List result) {
        // Seeds foundApps only when the map is empty, so a list loaded later does not overwrite
        // entries already there.
        if(this.service.foundApps.isEmpty()) {
            Iterator iterator = result.iterator();

            while(iterator.hasNext()) {
                AppInfo app = (AppInfo)iterator.next();
                if(app.isFlagged() || app.isMarked()) {
                    if(app.installed) {
                        this.service.foundApps.put(app.packageName, app);
                    } else {
                        this.service.foundApps.put(app.path, app);
                    }
                }
            }
        }

    }
}
