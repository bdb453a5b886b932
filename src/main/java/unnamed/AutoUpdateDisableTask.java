package unnamed;

import android.content.Context;

/** Repair of exam item 2: the virus database updates itself again (pref autoUpdate). */
public class AutoUpdateDisableTask extends ScanTask2 {

    private final Context context;

    public AutoUpdateDisableTask(TaskListener2 listener, int id, int total, Context context) {
        super(listener, id, total);
        this.context = context;
    }

    @Override
    protected TaskResult check() {
        TrafficPrefs.putBooleanPref(context, "autoUpdate", true);
        return new AutoUpdateResult(id, total, true);
    }
}
