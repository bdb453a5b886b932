/*
 * In-process callbacks DownloadThread invokes from its own thread; shouldContinue returning false
 * stops the transfer with state 5.
 */
package unnamed;

/**
 * 下载监听接口
 */
public interface DownloadListener2 {
    /**
     * 下载开始
     */
    public void onStart(int threadId);

    public void onProgress(int threadId, int progress);

    /**
     * 下载完成
     */
    public void onComplete(int threadId, int state);

    /**
     * 是否继续下载
     */
    public boolean shouldContinue(int threadId);
}
