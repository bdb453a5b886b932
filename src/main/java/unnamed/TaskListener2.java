package unnamed;

/**
 * Told by each ScanTask2 of its item. CheckScheduler relays onStart as the item's result,
 * onProgress as its progress and onComplete as its error.
 */
public interface TaskListener2 {

    void onStart(Object item);

    void onProgress(Object item);

    void onComplete(Object item);
}
