/*
 * Receives lifecycle and per-item events of a ScanScheduler run from ScanHandler.
 */
package unnamed;

public interface ScanListener2 {
    
    public void onStarted();
    
    public void onFinished();
    
    public void onItemResult(Object item);
    
    public void onItemProgress(Object item);
    
    public void onItemError(Object item);
}
