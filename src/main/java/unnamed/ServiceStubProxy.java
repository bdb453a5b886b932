package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.util.List;

/**
 * The binder side of ExamService, which ExamTaskRunner extends: each client call is handed on to
 * the runner's method of that job. The exam service runs in the app's own process, so asInterface
 * hands back the local object; any other binder gives null.
 */
public abstract class ServiceStubProxy extends Binder implements ExamService {

    private static final String DESCRIPTOR = "com.qihoo360.mobilesafe.service.ExamService";

    public ServiceStubProxy() {
        attachInterface(this, DESCRIPTOR);
    }

    public static ExamService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        return iin instanceof ExamService ? (ExamService) iin : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public abstract boolean startExam(String id, boolean isDaemon);

    public abstract void getResults(boolean cloudScan);

    public abstract void stop();

    public abstract List getVirusList();

    public abstract List getIssueList();

    public abstract void resetResults();

    public abstract boolean isRunning();

    public abstract boolean isScanning();

    public abstract void stopEngine();

    public abstract boolean startScan(String id);

    public abstract boolean scanPaths(String id, List results);

    public abstract void saveResult(int result, int score);

    public abstract int getMode();

    public abstract boolean scanApps(String id, List extras);

    public abstract String getSummary();

    @Override
    public boolean startScan(String id, boolean isDaemon) {
        return startExam(id, isDaemon);
    }

    @Override
    public boolean isExamRunning() {
        return isRunning();
    }

    @Override
    public boolean isRepairRunning() {
        return isScanning();
    }

    @Override
    public boolean repair(String id) {
        return startScan(id);
    }

    @Override
    public boolean repairItems(String id, List extras) {
        return scanApps(id, extras);
    }

    @Override
    public void cancelExam() {
        stop();
    }

    @Override
    public void cancelRepair() {
        stopEngine();
    }

    @Override
    public void saveScore(int result, int score) {
        saveResult(result, score);
    }

    @Override
    public String getSecurityGrade() {
        return getSummary();
    }

    /** Exactly one list is kept after a checkup: the cloud scan's or the local scan's. */
    @Override
    public List getMalwareList() {
        List list = getIssueList();
        return list != null ? list : getVirusList();
    }
}
