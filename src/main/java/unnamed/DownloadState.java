package unnamed;

/**
 * Read-only status queries for downloads; DownloadStateFactory obtains the implementation from
 * RootManager.getInstance.
 */
public interface DownloadState {
    int getPriority();
    boolean isStarted();
    boolean isRunning();
    boolean isPaused();
    boolean isComplete();
    boolean isCancelled();
    int getRetryCount();
    boolean isWifiOnly();

    int getErrorCode();
    int getMaxRetries();
    boolean isFailed();
    int getSpeed();
    boolean isFinished();
    boolean isNetworkAvailable();

}
