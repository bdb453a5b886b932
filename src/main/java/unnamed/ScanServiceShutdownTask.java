package unnamed;

import android.os.RemoteException;

/** Repair of exam item 5: the cleanup service closes the processes that could be closed. */
public class ScanServiceShutdownTask extends ScanTask2 {

    private final CacheCleanService service;

    /** memory: what the processes hold, in KB, which the repaired row reports. */
    public ScanServiceShutdownTask(TaskListener2 listener, int id, int memory, CacheCleanService service) {
        super(listener, id, memory);
        this.service = service;
    }

    @Override
    protected TaskResult check() {
        boolean done = true;
        try {
            service.clearProcesses();
        } catch (RemoteException e) {
            done = false;
        }
        return new LauncherScanResult(id, 0, done, 0, FileUtils.formatSize(total * 1024L), total);
    }
}
