package unnamed;

import android.os.RemoteException;

/** Repair of exam item 7: the cleanup service clears the cache files it found. */
public class ScanServiceStopTask extends ScanTask2 {

    private final CacheCleanService service;

    public ScanServiceStopTask(TaskListener2 listener, int id, int total, CacheCleanService service) {
        super(listener, id, total);
        this.service = service;
    }

    @Override
    protected TaskResult check() {
        long size = 0;
        try {
            for (Object o : service.getGarbageList()) {
                size += ((GarbageInfo) o).size;
            }
            service.startCacheClear();
        } catch (RemoteException e) {
            return new CacheSizeResult(id, total, false, null);
        }
        return new CacheSizeResult(id, total, true, FileUtils.formatSize(size));
    }
}
