/*
 * Fires after ScanTask's five-minute delay and marks the task timed out.
 */
package unnamed;

class TimeoutCallback implements Runnable {
    final ScanTask scanTask;

    TimeoutCallback(ScanTask task) {
        scanTask = task;
    }

    @Override
    public void run() {
        // Must come before stopScan so that onCancelled sees the flag.
        scanTask.timedOut = true;
        scanTask.stopScan();
    }
}
