/*
 * Serves the scanner service's remote interface by forwarding each call to fields of the wrapped
 * EngineService. Scan requests register the caller's callback in one of three callback lists and
 * post a message with code 1 to 4 to the service's handler, which acts on it. Other calls pause,
 * resume, cancel or stop the task objects the service holds, or report from the shared foundApps
 * map. Most methods call onClientRequest first.
 */
package unnamed;

import android.content.pm.PackageInfo;

import com.qihoo360.mobilesafe.scanner.service.EngineService;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EngineBinder extends EngineServiceStub {

    final EngineService service;

    public EngineBinder(EngineService service) {
        this.service = service;
    }

    @Override
    public void startEngine() {
        this.service.onClientRequest();
        if(this.service.installedScanTask != null) {
            this.service.installedScanTask.cancel(true);
        }

    }

    @Override
    public void addScanCallback(ScanCallback cb) {
        this.service.onClientRequest();
        this.service.installedScanCallbacks.register(cb);
        this.service.handler.sendMessage(this.service.handler.obtainMessage(0x1));
    }

    /**
     * Pauses the installed-package scan. Returns -1 when there is no task, 0 when it was already
     * paused and 1 when this call paused it.
     */
    @Override
    public int getVersion() {
        this.service.onClientRequest();
        if(this.service.installedScanTask == null) {
            return -1;
        }
        if(this.service.installedScanTask.isPaused()) {
            return 0;
        }
        this.service.installedScanTask.pause();
        return 1;
    }

    @Override
    public void scanFiles(List list, ScanCallback cb) {
        this.service.onClientRequest();
        this.service.installedScanCallbacks.register(cb);
        this.service.handler.sendMessage(this.service.handler.obtainMessage(0x2, list.toArray(new String[0])));
    }

    @Override
    public void removeScanCallback(ScanCallback cb) {
        this.service.onClientRequest();
        this.service.installedScanCallbacks.unregister(cb);
    }

    /**
     * Resume counterpart of getVersion: returns -1 with no task, 0 when the task is not paused and
     * 1 after resuming it.
     */
    @Override
    public int getDbVersion() {
        if(this.service.installedScanTask == null) {
            return -1;
        }
        if(!this.service.installedScanTask.isPaused()) {
            return 0;
        }
        this.service.installedScanTask.resume();
        return 1;
    }

    @Override
    public void scanPackages(List list, ScanCallback cb) {
        this.service.onClientRequest();
        this.service.apkScanCallbacks.register(cb);
        this.service.handler.sendMessage(this.service.handler.obtainMessage(0x3, list.toArray(new String[0])));
    }

    @Override
    public void clearScanCallback(ScanCallback cb) {
        this.service.onClientRequest();
        this.service.apkScanCallbacks.unregister(cb);
    }

    /**
     * Pauses apkScanTask, with the same -1, 0 and 1 results as getVersion.
     */
    @Override
    public int getStatus() {
        this.service.onClientRequest();
        if(this.service.apkScanTask == null) {
            return -1;
        }
        if(this.service.apkScanTask.isPaused()) {
            return 0;
        }
        this.service.apkScanTask.pause();
        return 1;
    }

    @Override
    public void stopEngine() {
        this.service.onClientRequest();
        if(this.service.apkScanTask != null) {
            this.service.apkScanTask.stop();
        }

    }

    /**
     * Resumes apkScanTask, with the same -1, 0 and 1 results as getDbVersion.
     */
    @Override
    public int getPendingCount() {
        if(this.service.apkScanTask == null) {
            return -1;
        }
        if(!this.service.apkScanTask.isPaused()) {
            return 0;
        }
        this.service.apkScanTask.resume();
        return 1;
    }

    @Override
    public boolean isScanning() {
        this.service.onClientRequest();
        // appScanTask is not considered here.
        return this.service.installedScanTask != null || this.service.apkScanTask != null;
    }

    /**
     * Only unregisters cb from installedScanCallbacks; it registers nothing.
     */
    @Override
    public void setScanCallback(ScanCallback cb) {
        this.service.installedScanCallbacks.unregister(cb);
    }

    /**
     * Clears the caller's list and refills it with tracked records, pruning entries whose package
     * or file is gone. With installedOnly set, surviving file records stay in the map but are not
     * returned.
     */
    @Override
    public void scanPaths(List paths, boolean installedOnly) {
        this.service.onClientRequest();
        paths.clear();
        Iterator it = this.service.foundApps.entrySet().iterator();

        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            AppInfo record = (AppInfo)entry.getValue();
            if(this.isStillInstalled(record)) {
                if(!installedOnly || record.installed) {
                    paths.add(record);
                }
            } else {
                // Removing through the iterator keeps the walk over the map valid.
                it.remove();
            }
        }
    }

    /**
     * An installed record is checked through the package manager, where any lookup exception
     * counts as gone; a file record is checked by whether its file still exists.
     */
    private boolean isStillInstalled(AppInfo record) {
        if(record.installed) {
            try {
                PackageInfo info = this.service.packageManager.getPackageInfo(record.packageName, 0);
                return info != null;
            } catch (Exception ex) {
                return false;
            }
        } else {
            return (new File(record.path)).exists();
        }
    }

    @Override
    public void reloadDatabase() {
        this.service.onClientRequest();
        // Stops appScanTask if one exists; isInitialized reports whether that field is set.
        if(this.service.appScanTask != null) {
            this.service.appScanTask.stop();
        }

    }

    @Override
    public boolean isInitialized() {
        this.service.onClientRequest();
        return this.service.appScanTask != null;
    }

    @Override
    public void scanCloud(List apps, CloudScanCallback callback) {
        this.service.onClientRequest();
        this.service.appScanCallbacks.register(callback);
        AppInfo[] records;
        // A null list becomes an empty array, so message 4 always carries an AppInfo[].
        if(apps != null) {
            records = (AppInfo[])apps.toArray(new AppInfo[0]);
        } else {
            records = new AppInfo[0];
        }

        this.service.handler.sendMessage(this.service.handler.obtainMessage(0x4, records));
    }

    @Override
    public void setCloudCallback(CloudScanCallback callback) {
        this.service.appScanCallbacks.unregister(callback);
    }

    @Override
    public void release() {
        // RemoteCallbackList.kill unregisters every callback and makes later register calls fail,
        // so the scan methods cannot add callbacks after this.
        this.service.installedScanCallbacks.kill();
        this.service.apkScanCallbacks.kill();
        this.service.appScanCallbacks.kill();
    }

}
