/*
 * Adapts an AutorunDisabler to CacheTask: doScan stores the result of countReceivers(true) as the
 * count, doClear stores the result of disableReceivers(true), and isDone reports nothing to do
 * when the count is zero or ShellExecutor reports unavailable.
 */
package unnamed;

import android.content.Context;

public class CacheScanTask extends CacheTask {
	private AutorunDisabler scanner = null;
	private int fileCount = 0;
	private int totalSize = 0;
	private Context context;

	public CacheScanTask(Context context) {
		this.context = context.getApplicationContext();
		scanner = new AutorunDisabler(this.context);
	}

	@Override
	public void doScan() {
		if (null != scanner) {
			try {
				// Any exception counts as zero found, which makes isDone true.
				fileCount = scanner.countReceivers(true);
			} catch (Exception e) {
				fileCount = 0;
			}
		}
		if (!isStopped()) {
			setScanFinished();
		}
	}

	@Override
	public void doClear() {
		if (null != scanner) {
			totalSize = scanner.disableReceivers(true);
		}
		if (!isPrepared()) {
			setClearFinished();
		}
	}

	@Override
	public void release() {
		scanner.release();
		scanner = null;
	}

	public int getAutoRunCount() {
		return fileCount;
	}

	public int getCleanedAutoRunCount() {
		return totalSize;
	}

	@Override
	public boolean hasWork() {
		return true;
	}

	@Override
	public boolean isDone() {
		return (fileCount == 0 || !ShellExecutor.isAvailable(context));
	}
}
