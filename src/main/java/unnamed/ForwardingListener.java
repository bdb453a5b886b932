/*
 * Listener that ScanTask gives to per-fragment upload requests. It passes item, cancel and error
 * events through to the real listener but drops package-collected and scan-complete events, which
 * ScanTask reports itself for the whole scan.
 */
package unnamed;

import java.util.List;

class ForwardingListener implements CloudScanListener {
    final ScanTask scanTask;
    private final CloudScanListener listener;

    public ForwardingListener(ScanTask task, CloudScanListener scanListener) {
        this.scanTask = task;
        this.listener = scanListener;
    }

    @Override
    public void onPackagesCollected(List list) {
    }

    @Override
    public void onItemScanned(ScanResult item) {
        listener.onItemScanned(item);
    }

    @Override
    public void onScanComplete(List list) {
    }

    @Override
    public void onScanCancelled() {
        listener.onScanCancelled();
    }

    @Override
    public void onScanError(String reason) {
        listener.onScanError(reason);
    }
}
