package unnamed;

import android.content.Context;

/** Repair of exam item 3: new installs are monitored again (pref realtime_monitor). */
public class RealtimeMonitorDisableTask extends ScanTask2 {

    private final Context context;

    public RealtimeMonitorDisableTask(TaskListener2 listener, int id, int total, Context context) {
        super(listener, id, total);
        this.context = context;
    }

    @Override
    protected TaskResult check() {
        TrafficPrefs.putBooleanPref(context, "realtime_monitor", true);
        return new RealtimeMonitorResult(id, total, true);
    }
}
