package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The exam/repair binder of the exam service (com.qihoo360.mobilesafe.service.ExamService), as
 * its client, the PC daemon's ExamHandler, calls it. ServiceStubProxy hands each call on to
 * ExamTaskRunner; the results go to the registered ExamListeners.
 */
public interface ExamService extends IInterface {

    void addListener(ExamListener listener) throws RemoteException;

    void removeListener(ExamListener listener) throws RemoteException;

    /** Starts a checkup for the session id; false while one runs. */
    boolean startScan(String id, boolean isDaemon) throws RemoteException;

    boolean isExamRunning() throws RemoteException;

    boolean isRepairRunning() throws RemoteException;

    /** Repairs all that the last checkup found; false when none ran or one runs. */
    boolean repair(String id) throws RemoteException;

    /** Repairs the items given by their result extras. */
    boolean repairItems(String id, List extras) throws RemoteException;

    void cancelExam() throws RemoteException;

    void cancelRepair() throws RemoteException;

    void saveScore(int result, int score) throws RemoteException;

    /** The text on the last checkup's age and score. */
    String getSecurityGrade() throws RemoteException;

    /** The malware of the last checkup, as SettingsItem. */
    List getMalwareList() throws RemoteException;
}
