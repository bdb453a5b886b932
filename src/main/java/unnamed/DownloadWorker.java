package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * Walks the mounted storage for APK files and hands each readable one to the callback.
 */
public class DownloadWorker extends Thread {
	private final Context context;
	private final DownloaderCallback callback;

	public DownloadWorker(Context context, DownloaderCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onStarted();
		ArrayList<String> roots = PackageUtils.getStoragePaths(context);
		if (roots.isEmpty()) {
			callback.onStateChanged(2);
		} else {
			for (String root : roots) {
				scan(new File(root));
			}
			callback.onStateChanged(callback.isCancelled() ? 1 : 0);
		}
		callback.onStopped();
	}

	private void scan(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (callback.isCancelled()) {
				return;
			}
			if (file.isDirectory()) {
				scan(file);
			} else if (file.getName().toLowerCase().endsWith(".apk")) {
				AppInfo4 info = new AppInfo4(file.getPath());
				if (info.load(context)) {
					callback.addFile(info);
				}
			}
		}
	}
}
