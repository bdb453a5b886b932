package unnamed;

import android.content.Context;

/** Repair of exam item 4: the cloud scan is on again (pref auto_cloud_scan). */
public class AutoCloudScanDisableTask extends ScanTask2 {

    private final Context context;

    public AutoCloudScanDisableTask(TaskListener2 listener, int id, int total, Context context) {
        super(listener, id, total);
        this.context = context;
    }

    @Override
    protected TaskResult check() {
        TrafficPrefs.putBooleanPref(context, "auto_cloud_scan", true);
        return new AutoCloudScanResult(id, total, true);
    }
}
