/*
 * Posted on the main looper, it creates, stores and starts a scan task that reports progress to
 * the controller from its worker thread.
 */
package unnamed;

class ScanStarter2 implements Runnable {
    
    final TrashScanController owner;

    ScanStarter2(TrashScanController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scanTask = new FileScanTask(owner.context, owner);
        owner.scanTask.setNotifyProgress(false);
        owner.scanTask.execute(new Void[0]);
    }
}
