/*
 * Callback contract that ExamEventHandler invokes on each registered listener, with one method per
 * event type. Four methods return a String, which that caller ignores, and every method may throw
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 这个回调接口是用来跟当前的service服务类时行数据通信的
 *
 */
public interface ExamListener extends IInterface {

    public abstract void onMessage(String msg) throws RemoteException;

    public abstract void onNotice(String msg) throws RemoteException;

    /**
     * Called with the scan source, a message code, the message text and a delay, in that order,
     * whatever the parameter names say.
     */
    public abstract String onTextProgress(String packageName, int progress,
            String maxScore, int description) throws RemoteException;

    public abstract void onDone(String msg) throws RemoteException;

    public abstract void onCodeMessage(String messageId, int level,
            String message) throws RemoteException;

    public abstract String onItemReport(String messageId,
            ExamResultInfo examinfo) throws RemoteException;

    public abstract String onPathReport(String messageId, String path)
            throws RemoteException;

    public abstract String onStatusReport(String messageId,
            SettingsRecord settings) throws RemoteException;

}
