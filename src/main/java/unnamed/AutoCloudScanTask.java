package unnamed;

import android.content.Context;

/** Exam item 4: the cloud scan is on (pref auto_cloud_scan, on by default). */
public class AutoCloudScanTask extends ScanTask2 {

    private final Context context;

    public AutoCloudScanTask(TaskListener2 listener, int id, int total, Context context) {
        super(listener, id, total);
        this.context = context;
    }

    @Override
    protected TaskResult check() {
        return new AutoCloudScanResult(id, total, TrafficPrefs.getBooleanPref(context, "auto_cloud_scan", true));
    }
}
