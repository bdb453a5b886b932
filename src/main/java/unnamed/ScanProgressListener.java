package unnamed;

import java.util.List;

/** Hears a local scan (installed apps or APK files): each item, the end, a cancel. */
public interface ScanProgressListener {
    void onScanResult(ScanProgress progress);

    void onScanFinished(List results);

    void onScanCancelled();
}
