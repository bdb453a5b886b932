/*
 * Receives the cloud package scan's callbacks for SecurityCmdHandler. A result list or a scanned
 * path each unregisters this callback and then calls finishScan; a non-null result list is first
 * stored, along with a completion flag and time in preferences. onFinished only marks the owner
 * cancelled and unregisters.
 */
package unnamed;

import android.os.RemoteException;

import java.util.List;

class CloudScanCallback extends CloudScanCallbackStub {

    final SecurityCmdHandler owner;

    private Pdu request;
    private PduSession channel;

    public CloudScanCallback(SecurityCmdHandler owner, Pdu request, PduSession channel) {
        super();
        this.owner = owner;
        this.request = request;
        this.channel = channel;
    }

    @Override
    public void onItemResult(ScanResult result) {
    }

    @Override
    public void onResults(List list) {
        // Unregisters even when list is null. A null list keeps the owner's earlier scanResults
        // for finishScan.
        unregister();
        if (list != null) {
            TrafficPrefs.putBooleanPref(owner.context, "cloud_scan_finished", true);
            TrafficPrefs.putStringPref(owner.context, "cloud_scan_time", String.valueOf(System.currentTimeMillis()));
            owner.scanResults = list;
        }
        owner.finishScan(request, channel);
    }

    @Override
    public void onFinished() {
        owner.isCancelled = true;
        unregister();
    }

    @Override
    public void onPathScanned(String path) {
        unregister();
        owner.finishScan(request, channel);
    }

    private void unregister() {
        try {
            owner.scanService.unregisterCloudCallback(this);
        } catch (RemoteException e) {
            // ignore this error
        }
    }

}
