package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.text.format.Formatter;

/**
 * Exam item 5: memory. Not in order when more than 3 running processes could be closed; the size
 * text is the memory they hold.
 */
public class LauncherAppScanTask extends ScanTask2 {

    private final Context context;
    private final CacheCleanService service;

    public LauncherAppScanTask(TaskListener2 listener, int id, int total, Context context,
            CacheCleanService service) {
        super(listener, id, total);
        this.context = context;
        this.service = service;
    }

    @Override
    protected TaskResult check() {
        int count = 0;
        long memory = 0;
        try {
            for (Object o : service.getProcessList()) {
                ProcessDetail p = (ProcessDetail) o;
                if (p.shouldBeSelected()) {
                    count++;
                    memory += p.useMemory * 1024L;
                }
            }
        } catch (RemoteException e) {
            android.util.Log.e("ExamMain", "", e);
        }
        return new LauncherScanResult(id, total, count <= 3, count,
                Formatter.formatFileSize(context, memory), (int) (memory / 1024));
    }
}
