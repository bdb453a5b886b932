package unnamed;

/**
 * Told by TaskManager's thread and by each CacheTask when a scan or a clear starts and finishes.
 */
public interface TaskCallback {
    void onScanStarted();

    void onScanFinished();

    void onClearStarted();

    void onClearFinished();
}
