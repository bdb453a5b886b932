/*
 * Runnable that ScanTask.stopScan posts with a one-second delay; when run, it calls the task's
 * onCancelled handler.
 */
package unnamed;

class CancelCallback implements Runnable {
    final ScanTask scanTask;

    CancelCallback(ScanTask task) {
        scanTask = task;
    }

    @Override
    public void run() {
        scanTask.onCancelled();
    }
}
