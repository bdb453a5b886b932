package unnamed;

import android.content.Context;

/** Exam item 3: new installs are monitored (pref realtime_monitor, on by default). */
public class RealtimeMonitorTask extends ScanTask2 {

    private final Context context;

    public RealtimeMonitorTask(TaskListener2 listener, int id, int total, Context context) {
        super(listener, id, total);
        this.context = context;
    }

    @Override
    protected TaskResult check() {
        return new RealtimeMonitorResult(id, total, TrafficPrefs.getBooleanPref(context, "realtime_monitor", true));
    }
}
