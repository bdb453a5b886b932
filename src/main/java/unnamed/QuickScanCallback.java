/*
 * Drives the quick scan for SecurityCmdHandler once it is registered with the scan service. For
 * each scanned file it sends a percent and a Base64 description to the PC, then sends the result
 * as a progress block, and advances the owner's progress counter. When all files are scanned it
 * stores the results and unregisters. It then takes one of three paths: on a full scan it starts
 * an APK scan with ScanFileCallback, or it asks the cloud, or it calls finishScan. A failed send
 * calls pauseScan and unregisters this callback.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.mobilesafe.pcdaemon.DaemonException;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.List;

import org.apache.commons.codec.binary.Base64;

class QuickScanCallback extends ScanCallbackStub {

    private static final String TAG = "SecurityCmdHandle";

    final SecurityCmdHandler owner;

    private Pdu request;
    private PduSession channel;

    public QuickScanCallback(SecurityCmdHandler owner, Pdu request, PduSession channel) {
        super();
        this.owner = owner;
        this.request = request;
        this.channel = channel;
    }

    @Override
    public void onFileScanned(ScanResult result, int stage, int scanned, int total) {
        // Integer percent: 30 of 120 files gives 25. A total of zero throws ArithmeticException
        // here, outside the try.
        int percent = scanned * 100 / total;
        try {
            String descText = owner.context.getString(R.string.security_scanning_insatlled);
            String desc64 = new String(Base64.encodeBase64(descText.getBytes("utf-8")), "utf-8");

            if (!channel.send(TextPdu.fromUtf8("RET_SECURITY_SCAN:PROGRESS:2:" + percent + ":" + desc64))) {
                throw new DaemonException("The socket is closed by client");
            }

            // report intermediate progress to PC
            owner.sendScanProgress(result, channel);
        } catch (Exception e) {
            FileUtils.logError(TAG, "failed to ScanAppCallback.onScanProgress().", e);
            try {
                // Any failure in the report, including a closed socket, calls pauseScan and then
                // unregisters this callback, ignoring errors from both.
                owner.pauseScan();
                unregisterScanCallback();
            } catch (Exception e1) {
                // do nothing
            }
        }

        // Runs even after a failed report. With 40 running services counted at start and 30 files
        // scanned, progress becomes 40 + 60 = 100; finishScan sends it with a safe result.
        owner.progress = owner.baseServiceCount + scanned * 2;
    }

    @Override
    public void onFilesScanned(List listResult) {
        owner.scanResults = listResult;
        unregisterScanCallback();

        // Only a full scan goes on to the APK files; when none are listed, it falls through to the
        // cloud-or-finish choice below.
        if (owner.isFullScan) {
            List paths = PackageUtils.listApkPaths(owner.context);
            if (!paths.isEmpty()) {
                try {
                    owner.appScanCallback = new ScanFileCallback(owner, request, channel);
                    // From here the scan's outcome is left to ScanFileCallback, which now holds
                    // the request and channel.
                    owner.scanService.scanApps(paths, owner.appScanCallback);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to beginScanAppFiles.", e);

                    // The app scan did not start, so go on with the local results.
                    if (TrafficPrefs.isAutoCloudScan(owner.context) && FileUtils.isNetworkAvailable(owner.context)) {
                        owner.startCloudScan(request, channel);
                    } else {
                        owner.finishScan(request, channel);
                    }
                    return;
                }

                // sendPdu intermediate progress to PC
                try {
                    String descText = owner.context.getString(R.string.security_scanning_apk);
                    String desc64 = new String(Base64.encodeBase64(descText.getBytes("utf-8")), "utf-8");

                    if (!channel.send(TextPdu.fromUtf8("RET_SECURITY_SCAN:PROGRESS:2:100:" + desc64))) {
                        throw new DaemonException("The socket is closed by client");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Failed to beginScanAppFiles on sendPdu.", e);

                    try {
                        // A failed progress send calls resumeScan and returns, with the app scan
                        // already started.
                        owner.resumeScan();
                    } catch (Exception e1) {
                        // do nothing
                    }

                    return;
                }

                return;
            }
        }

        // With the auto cloud scan on and a network, the cloud is asked; CloudScanCallback then
        // finishes the scan. Otherwise it finishes now with the local results.
        if (TrafficPrefs.isAutoCloudScan(owner.context) && FileUtils.isNetworkAvailable(owner.context)) {
            owner.startCloudScan(request, channel);
            return;
        }

        owner.finishScan(request, channel);
    }

    @Override
    public void onScanFinished() {
        owner.isCancelled = true;
        unregisterScanCallback();
    }

    private void unregisterScanCallback() {
        try {
            owner.scanService.unregisterCallback(this);
            FileUtils.log(TAG, "startQuickScan unregisterScanAppCallback");
        } catch (Exception e) {
            Log.e(TAG, "failed to finishScan.", e);
        }
    }

}
