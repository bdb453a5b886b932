/*
 * Callback contract a download service uses to report start, percent progress and a final state
 * for each numeric thread id over Binder; DownloadClientStub and DownloadClientProxy implement it.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 文件下载监听接口
 */
public interface DownloadClient extends IInterface {
    /**
     * 下载开始
     */
    public void onStart(int threadId) throws RemoteException;

    public void onProgress(int threadId, int progress) throws RemoteException;

    /**
     * 下载完成
     */
    public void onComplete(int threadId, int state) throws RemoteException;
}
