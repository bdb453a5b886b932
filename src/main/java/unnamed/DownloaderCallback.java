package unnamed;

/**
 * What the APK file scan (DownloadWorker) tells its owner, ApkDownloader.
 */
public interface DownloaderCallback {
	boolean isCancelled();

	void onStarted();

	void onStopped();

	void addFile(AppInfo4 info);

	/** 0 the scan is done, 1 it was cancelled, 2 no storage is mounted. */
	void onStateChanged(int state);
}
