package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.qihoo360.mobilesafe.service.PadSafeService;
import com.qihoo360.mobilesafe.service.SafeManageService;

/** Exam item 1: the guard service SafeManageService runs and the app's services are started. */
public class SafeServiceCheckTask extends ScanTask2 {

    private final Context context;

    public SafeServiceCheckTask(TaskListener2 listener, int id, int total, Context context) {
        super(listener, id, total);
        this.context = context;
    }

    @Override
    protected TaskResult check() {
        boolean running = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(100)) {
            if (info.service.getClassName().equals(SafeManageService.class.getName())) {
                running = true;
            }
        }
        return new SafeServiceResult(id, total, running && PadSafeService.isStarted);
    }
}
