/*
 * Callbacks through which a scan task reports its start, paths, and final or partial results.
 */
package unnamed;

public abstract interface ScanListener6 {
    
    public abstract void onScanStart();

    public abstract void onScanProgress(String fileName);

    public abstract void onScanFinished(JunkCategory[] results);

    public abstract void onScanCancelled(JunkCategory[] results);
}
