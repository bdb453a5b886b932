/*
 * Receives cloud-scan results from the engine service and tears the scan down once it reports
 * anything. Every callback except onItemResult ends in finishScan, which unbinds both services,
 * unregisters this callback and stops the update service unless the owner marks a cloud scan
 * running. onResults also records completion in preferences, hands the result list to the owner's
 * logger, and then either sends the scan data file to FileTransferService or deletes it.
 */
package unnamed;

import android.content.Intent;
import android.os.RemoteException;

import com.qihoo360.mobilesafe.service.FileTransferService;

import java.io.File;
import java.util.List;

class CloudScanCallback3 extends CloudScanCallbackStub {

    final UpdateManager owner;

    CloudScanCallback3(UpdateManager manager) {
        owner = manager;
    }

    /**
     * Undoes what UpdateManager.startCloudScan set up, in reverse: the engine binding, then the
     * logger binding, then the remote callback registration.
     */
    private void finishScan() {
        FileUtils.unbindService("UpdateManager",
                owner.context, //
                owner.serviceConnection);

        owner.logger.unbindService(owner.context);

        if (!owner.cloudScanning) {
            owner.stopUpdateService();
        }


        if (owner.updateService != null) {
            try {
                owner.updateService.unregisterCloudCallback(owner.scanCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResults(List result) {
        // A null list still tears the scan down and handles the data file, but leaves the finished
        // flag and timestamp unset.
        if (null != result) {
            TrafficPrefs.putBooleanPref(owner.context, "cloud_scan_finished", true);
            TrafficPrefs.putStringPref(owner.context, "cloud_scan_time", String.valueOf(System.currentTimeMillis()));
            owner.logger.notifyProcesses(result);
        }
        finishScan();
        File file = owner.context.getFileStreamPath("AppCloudScan.dat");
        if (null != file) {
            long length = file.length();
            long sizeLimit = 102400L;
            try {
                // The configured limit replaces the 102400-byte default; a missing or unparsable
                // value keeps 102400.
                sizeLimit = Long.parseLong(
                        ConfigLoader.getString("rpc.act.sl", "102400"));
            } catch (Exception ignored) {
            }
            // Only a non-empty file under the limit is sent. With the default limit, 50000 bytes
            // is sent, while 0 or 102400 bytes deletes it.
            if (length > 0L && length < sizeLimit) {
                final Intent intent = //
                        new Intent(owner.context, FileTransferService.class);
                intent.putExtra("title", "<CloudScan>");
                String url = ConfigLoader.replacePlaceholders //
                        (owner.context, ConfigLoader.getString("rpc.act.url", ""));
                intent.putExtra("url", url);
                intent.putExtra("file", file.getAbsolutePath());
                intent.putExtra("md5", "<none>");
                intent.putExtra("direction", 2);
                intent.putExtra("flag", 8);
                owner.context.startService(intent);
            } else
                file.delete();
        }
    }

    @Override
    public void onFinished() {
        finishScan();
    }

    @Override
    public void onItemResult(ScanResult result) {
    }

    @Override
    public void onPathScanned(String path) {
        // A single scanned path is enough to end the scan and unbind.
        finishScan();
    }

}
