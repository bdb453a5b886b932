package unnamed;

import android.content.Context;

/** Exam item 2: the virus database updates itself (pref autoUpdate, on by default). */
public class AutoUpdateTask extends ScanTask2 {

    private final Context context;

    public AutoUpdateTask(TaskListener2 listener, int id, int total, Context context) {
        super(listener, id, total);
        this.context = context;
    }

    @Override
    protected TaskResult check() {
        return new AutoUpdateResult(id, total, TrafficPrefs.getBooleanPref(context, "autoUpdate", true));
    }
}
