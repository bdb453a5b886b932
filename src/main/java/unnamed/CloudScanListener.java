package unnamed;

import java.util.List;

/**
 * Hears a cloud scan: the packages collected for it, each item whose verdict changed, the end
 * (null results after a time-out), an error and a cancel.
 */
public interface CloudScanListener {
    void onPackagesCollected(List results);

    void onItemScanned(ScanResult result);

    void onScanComplete(List results);

    void onScanError(String reason);

    void onScanCancelled();
}
