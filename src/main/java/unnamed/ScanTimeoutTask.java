/*
 * Runs when a scan goes 30 seconds without file events. It resumes the owner's scan, unregisters
 * the callback, and then starts the cloud scan for the same request and session if auto cloud
 * scanning is on.
 */
package unnamed;

/**
 * Timeout task for scanning files
 */
class ScanTimeoutTask implements Runnable {

    final ScanFileCallback task;

    ScanTimeoutTask(ScanFileCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.resumeScan();
        task.notifyDone();

        boolean auto = TrafficPrefs.isAutoCloudScan(task.owner.context);
        if (auto) {
            //start cloud scan
            task.owner.startCloudScan(task.request, task.session);
        }
    }

}
