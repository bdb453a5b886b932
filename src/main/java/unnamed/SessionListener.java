package unnamed;

import android.os.Binder;
import android.os.IBinder;

/**
 * The PC daemon's side of an ExamListener: it takes the exam service's reports under the names
 * of the daemon's exam commands: an exam item, a repair item, a path, a code message, the
 * repair's text progress, and the end of a run: repair done (onMessage), repair cancelled
 * (onNotice) or exam stopped (onDone).
 */
public abstract class SessionListener extends Binder implements ExamListener {

    public abstract String onExamResult(String id, ExamResultInfo info);

    public abstract String onRepairItem(String id, SettingsRecord record);

    public abstract String onMessage(String id, String msg);

    public abstract void onFinished(String id);

    public abstract void onCanceled(String id);

    public abstract void onFailed(String id);

    public abstract void onFinished(String id, int type, String message);

    public abstract String onRepairItemProgress(String id, int type, String message, int progress);

    @Override
    public String onItemReport(String id, ExamResultInfo info) {
        return onExamResult(id, info);
    }

    @Override
    public String onStatusReport(String id, SettingsRecord record) {
        return onRepairItem(id, record);
    }

    @Override
    public String onPathReport(String id, String path) {
        return onMessage(id, path);
    }

    @Override
    public void onCodeMessage(String id, int level, String message) {
        onFinished(id, level, message);
    }

    @Override
    public String onTextProgress(String id, int type, String message, int progress) {
        return onRepairItemProgress(id, type, message, progress);
    }

    @Override
    public void onMessage(String id) {
        onFinished(id);
    }

    @Override
    public void onNotice(String id) {
        onCanceled(id);
    }

    @Override
    public void onDone(String id) {
        onFailed(id);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
