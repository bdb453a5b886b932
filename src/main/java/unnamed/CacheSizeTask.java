package unnamed;

import android.os.RemoteException;

/** Exam item 7: cache files. Not in order when the cleanup service found any garbage. */
public class CacheSizeTask extends ScanTask2 {

    private final CacheCleanService service;

    public CacheSizeTask(TaskListener2 listener, int id, int total, CacheCleanService service) {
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
        } catch (RemoteException e) {
            android.util.Log.e("ExamMain", "", e);
        }
        return new CacheSizeResult(id, total, size == 0, FileUtils.formatSize(size));
    }
}
