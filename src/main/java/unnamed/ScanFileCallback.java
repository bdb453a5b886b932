/*
 * Receives scan events from the owner's scan service for one request and its session. Each scanned
 * file restarts a 30-second watchdog on the owner's handler; if no further event arrives in time,
 * ScanTimeoutTask takes over. When the file pass ends, the auto cloud scan preference decides
 * whether the cloud scan starts or the scan is finished. The end, error and timeout paths each
 * unregister through notifyDone.
 */
package unnamed;

import android.text.format.DateUtils;
import android.util.Log;

import java.util.List;

/**
 * Callback for processing scan results
 */
class ScanFileCallback extends ScanCallbackStub {

    final SecurityCmdHandler owner;
    Pdu request;
    PduSession session;
    private Runnable timeoutRunnable;

    public ScanFileCallback(SecurityCmdHandler owner, Pdu pdu, PduSession session) {
        this.timeoutRunnable = new ScanTimeoutTask(this);
        this.owner = owner;
        this.request = pdu;
        this.session = session;
    }

    @Override
    public void onFileScanned(ScanResult info, int type, int pos, int left) {
        // delay
        owner.handler.removeCallbacks(timeoutRunnable);
        // Removing before reposting keeps at most one timeout pending.
        owner.handler.postDelayed(timeoutRunnable,
                30 * DateUtils.SECOND_IN_MILLIS);
        info = info.copy();
        //response progress
        try {
            owner.sendScanProgress(info, session);
        } catch (Exception e) {
            FileUtils.log("SecurityCmdHandle", "Failed to ScanFileCallback.onScanProgress().", e);
            // If progress cannot be sent, the scan is resumed and this callback unregistered, so
            // no further events reach the session.
            try {
                owner.resumeScan();
                notifyDone();
            } catch (Exception e2) {
                //ignore
            }

        }

    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onFilesScanned(List lsInfos) {
        owner.handler.removeCallbacks(timeoutRunnable);

        boolean auto = TrafficPrefs.isAutoCloudScan(owner.context);
        if (auto) {
            //再执行云查杀步骤
            //start cloud scan
            owner.startCloudScan(request, session);
        } else {
            //finish scan
            owner.finishScan(request, session);
        }
        notifyDone();

    }

    @Override
    public void onScanFinished() {
        owner.handler.removeCallbacks(timeoutRunnable);
        // The timeout was removed first, so a pending one does not fire after the scan has
        // finished.
        owner.isCancelled = true;
        notifyDone();
    }

    final void notifyDone() {
        // Errors from unregistering are only logged.
        try {
            owner.scanService.unregisterCallback(this);
        } catch (Exception e) {
            Log.e("SecurityCmdHandle", "", e);
        }
    }
}
