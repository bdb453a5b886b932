package unnamed;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.service.SafeManageService;

/** Repair of exam item 1: starts the guard service. */
public class ExamCacheClearTask extends ScanTask2 {

    private final Context context;

    public ExamCacheClearTask(TaskListener2 listener, int id, int total, Context context) {
        super(listener, id, total);
        this.context = context;
    }

    @Override
    protected TaskResult check() {
        // The guard service starts the resident service (PadSafeService) itself.
        context.startService(new Intent(context, SafeManageService.class));
        return new SafeServiceResult(id, total, true);
    }
}
