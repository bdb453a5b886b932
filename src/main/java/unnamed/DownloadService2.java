package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 文件下载
 */
public interface DownloadService2 extends IInterface {
    /**
     * 终止下载任务
     */
    public void cancelDownload(int threadId) throws RemoteException;

    /**
     * 下载文件
     * @param filePath 文件存储路径
     * @param url 文件下载URL
     * @param listener 下载监听设置
     */
    public int startDownload(String filePath, String url, DownloadClient listener) throws RemoteException;

    /**
     * 文件下载，带文件大小
     */
    public int startDownloadSized(String filePath, String url, long totalSize, DownloadClient listener) throws RemoteException;
}
