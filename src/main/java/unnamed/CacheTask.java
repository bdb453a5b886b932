/*
 * Base for jobs that TaskThread scans and clears: onScanStart or onClearStart resets flags and
 * notifies the listener, a worker thread runs doScan or doClear, and the subclass ends by calling
 * setScanFinished or setClearFinished, which returns state to STATE_NONE and notifies again.
 * Cancelling works through flags: stop() makes isScanFinished true and prepare() makes
 * isClearFinished true, so a polling thread stops waiting even if the subclass never reports
 * completion.
 */
package unnamed;

public abstract class CacheTask {

	private boolean scanFinished;
	private boolean clearFinished;
	private boolean prepared;
	private boolean stopped;
	private TaskCallback listener;
	private int state = CacheTask.STATE_NONE;
	private TaskRunner worker;

	public abstract void doScan();

	public void onScanStart() {
		scanFinished = false;
		stopped = false;

		state = CacheTask.STATE_SCAN;
		if (listener != null) {
			listener.onScanStarted();
		}
	}

	private void resetAfterScan() {
		state = CacheTask.STATE_NONE;
		if (listener != null) {
			listener.onScanFinished();
		}
	}

	protected boolean setScanFinished() {
		resetAfterScan();
		scanFinished = true;
		return true;
	}

	public boolean isScanFinished() {
		return (scanFinished || isStopped());
	}

	public abstract void doClear();

	public void stop() {
		stopped = true;
		worker = null;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void onClearStart() {
		clearFinished = false;
		prepared = false;

		state = CacheTask.STATE_CLEAR;
		if (listener != null) {
			listener.onClearStarted();
		}
	}

	private void resetAfterClear() {
		state = CacheTask.STATE_NONE;
		if (listener != null) {
			listener.onClearFinished();
		}
	}

	protected boolean setClearFinished() {
		resetAfterClear();

		clearFinished = true;
		return true;
	}

	public boolean isClearFinished() {
		return (clearFinished || isPrepared());
	}

	public void prepare() {
		prepared = true;
	}

	public boolean isPrepared() {
		return prepared;
	}

	public abstract void release();

	public void setListener(TaskCallback listener) {
		this.listener = listener;
	}

	public abstract boolean hasWork();

	public abstract boolean isDone();

	public static final int STATE_NONE = -1;
	public static final int STATE_SCAN = 1;
	public static final int STATE_CLEAR = 2;
}
