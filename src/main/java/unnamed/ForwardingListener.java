package unnamed;

import java.util.List;

class ForwardingListener implements ScanListener {
    final ScanTask scanTask;
    private final ScanListener listener;

    public ForwardingListener(ScanTask task, ScanListener scanListener) {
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
