/*
 * Drives junk scanning and cleaning behind ClearTask and turns task callbacks into reports for
 * registered ProgressCallbacks. startClear launches a JunkScanTask and startScan launches a
 * CacheCleanTask3 on the selected results, each by posting a starter to the main looper. Scan
 * callbacks feed scanReporter and clean callbacks feed cleanReporter, and each reporter is emptied
 * after its result. Results live in junkList and are mirrored as EntryInfo rows in items.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.qihoo360.mobilesafe.opti.service.EntryInfo;
import com.qihoo360.mobilesafe.opti.service.ProgressInfo;
import com.qihoo360.mobilesafe.opti.service.ResultInfo;

import java.util.ArrayList;
import java.util.List;

public class TrashCleaner implements ClearTask, CleanCallback, ScanListener5 {
	private CallbackBroadcaster scanReporter = new CallbackBroadcaster();
	private CallbackBroadcaster cleanReporter = new CallbackBroadcaster();
	JunkScanTask scanTask;
	CacheCleanTask3 cleanTask;
	private int state = -1;
	private List items = null;
	/**
	 * Scan results by position; startScan indexes refer to this list, and it stays null until a
	 * scan finishes or is cancelled with a list.
	 */
	private List junkList = null;
	List selectedItems = null;
	/**
	 * Starters are posted to the main looper because AsyncTask.execute must be called on the main
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	boolean stopRequested = false;
	// Cancel callbacks still due from pause() and resume(), and how many of them belong to a task
	// that a newer scan or clean has replaced.
	private int pendingScanCancels;
	private int staleScanCancels;
	private int pendingCleanCancels;
	private int staleCleanCancels;
	final Context context;

	public TrashCleaner(Context context) {
		this.context = context;
		items = new ArrayList();
	}

	@Override
	public int getState() {
		if (isScanning()) {
			state = 1;
		} else if (isCleaning()) {
			state = 2;
		} else {
			state = -1;
		}
		return state;
	}

	@Override
	public List getEntries() {
		return items;
	}

	/**
	 * Starts a scan, not a clean. If a scan is running, the callback joins it and 1 is returned;
	 * if a clean is running, 2 is returned without registering. Otherwise a ScanStarter is posted
	 * and 0 is returned, while scanTask stays null until it runs.
	 */
	@Override
	public int startClear(int[] indexes, ProgressCallback callback) {
		if (isScanning()) {
			state = 1;
			this.scanReporter.register(callback);
		} else if (isCleaning()) {
			state = 2;
		} else {
			state = 1;
			this.stopRequested = false;
			this.scanReporter.register(callback);
			// Every cancel still due at this moment belongs to a replaced scan, so all are marked
			// stale; after two pauses with no callbacks yet, the next two onCancelled calls are
			// ignored.
			this.staleScanCancels = this.pendingScanCancels;
			handler.post(new ScanStarter(this));
			return 0;
		}
		return state;
	}

	/**
	 * Starts a clean of chosen scan results: returns 1 while scanning, 2 (with the callback
	 * joined) while cleaning, -1 when nothing can be cleaned, and 0 once a CleanStarter is posted.
	 */
	@Override
	public int startScan(int[] indexes, ProgressCallback callback) {
		int resultState = 0;

		if (isScanning()) {
			state = 1;
			return state;
		} else if (isCleaning()) {
			state = 2;
			this.cleanReporter.register(callback);
			return state;
		} else if ((null == this.junkList) || (this.junkList.size() <= 0) || (!hasValidIndex(indexes))) {
			state = -1;
			return state;
		}

		state = 2;
		this.stopRequested = false;
		this.staleCleanCancels = this.pendingCleanCancels;
		this.cleanReporter.register(callback);
		this.selectedItems = new ArrayList();
		// A null index array selects every item, and indexes at or beyond the list size are
		// skipped; with 3 items, {1, 5} selects only item 1, and an empty array starts a clean of
		// nothing.
		if (null == indexes) {
			for (int i = 0; i < this.junkList.size(); i++) {
				this.selectedItems.add((JunkItem) this.junkList.get(i));
			}
		} else {
			for (int i = 0; i < indexes.length; i++) {
				if (!isInvalidIndex(indexes[i])) {
					this.selectedItems.add((JunkItem) this.junkList.get(indexes[i]));
				}
			}
		}

		handler.post(new CleanStarter(this));

		return resultState;
	}

	@Override
	public void pause() {
		if ((this.state == 1) && (isScanning()) && (null != this.scanTask)) {
			this.scanTask.cancelScan();
			this.scanTask = null;
			this.pendingScanCancels++;
		}
	}

	@Override
	public void resume() {
		if ((this.state == 2) && (isCleaning()) && (null != this.cleanTask)) {
			this.cleanTask.cancelTask();
			this.cleanTask = null;
			this.pendingCleanCancels++;
		}
	}

	@Override
	public void stop() {
		if (this.state == -1) {
			clearAll();
		} else if (this.state == 2) {
			this.stopRequested = true;
			if (null != this.cleanTask) {
				this.cleanTask.cancelTask();
				this.cleanTask = null;
			}
		} else if (this.state == 1) {
			this.stopRequested = true;
			if (null != this.scanTask) {
				this.scanTask.cancelScan();
				this.scanTask = null;
			}
		}
	}

	/**
	 * items becomes a fresh empty list rather than null because getEntries() returns it and
	 * buildEntries() clears it, while selectedItems and junkList become null.
	 */
	private void clearAll() {
		if (null != this.scanReporter) {
			this.scanReporter.unregisterAll();
		}
		if (null != this.cleanReporter) {
			this.cleanReporter.unregisterAll();
		}
		if (null != this.selectedItems) {
			this.selectedItems.clear();
			this.selectedItems = null;
		}
		if (null != this.items) {
			this.items.clear();
			this.items = new ArrayList();
		}
		if (null != this.junkList) {
			this.junkList.clear();
			this.junkList = null;
		}
	}

	private boolean isInvalidIndex(int index) {
		return (null == this.junkList) || (this.junkList.size() <= 0) || (index >= this.junkList.size());
	}

	private boolean hasValidIndex(int[] indexes) {
		if ((null == indexes) || (indexes.length <= 0)) {
			return true;
		}

		boolean result = false;

		for (int i = 0; i < indexes.length; i++) {
			if (!isInvalidIndex(indexes[i])) {
				result = true;
				break;
			}
		}

		return result;
	}

	private boolean isScanning() {
		// A task counts as running until it is cancelled, even after it finishes; the result
		// callbacks null the field to end that.
		return (null != this.scanTask) && (!this.scanTask.isCancelled());
	}

	private boolean isCleaning() {
		return (null != this.cleanTask) && (!this.cleanTask.isCancelled());
	}

	@Override
	public void onStart() {
		this.state = 1;
		this.items.clear();
		this.scanReporter.notifyCount(2);
	}

	@Override
	public void onCancelled(List stoppedScanResult) {
		// Cancels from a task that a newer scan replaced are consumed here without touching state,
		// so they cannot null the running scanTask or report stale results.
		if (this.pendingScanCancels > 0) {
			this.pendingScanCancels--;
			if (this.staleScanCancels > 0) {
				this.staleScanCancels--;
				return;
			}
		}
		this.state = -1;

		this.scanTask = null;

		int itemCount = 0;
		long size = 0L;

		// Partial results replace junkList as a full scan would; a null list leaves the old
		// junkList in place although buildEntries still empties items.
		if (stoppedScanResult != null) {
			this.junkList = new ArrayList();
			itemCount = stoppedScanResult.size();

			for (int i = 0; i < stoppedScanResult.size(); i++) {
				size += ((JunkItem) stoppedScanResult.get(i)).size;
				this.junkList.add(stoppedScanResult.get(i));
			}
		}

		buildEntries(stoppedScanResult);

		String resultMsg = null;
		String[] resultMsgVariable = null;
		if (itemCount <= 0) {
			resultMsg = StorageUtils.getStringByName(this.context, "sysclear_trash_empty_title");
		} else {
			resultMsg = StorageUtils.getStringByName(this.context, "sysclear_trash_total_file_num");
			resultMsgVariable = new String[2];
			resultMsgVariable[0] = ("" + itemCount);
			resultMsgVariable[1] = StorageUtils.formatSize(size);
		}

		ResultInfo resultInfo = new ResultInfo();
		resultInfo.type = 2;
		resultInfo.resultStatus = 1;
		resultInfo.resultMsg = resultMsg;
		if (null == resultMsgVariable) {
			resultInfo.resultMsgVariable = null;
		} else {
			resultInfo.resultMsgVariable = new String[2];
			resultInfo.resultMsgVariable[0] = resultMsgVariable[0];
			resultInfo.resultMsgVariable[1] = resultMsgVariable[1];
		}

		resultInfo.list = this.items;
		resultInfo.extra = null;

		this.scanReporter.notifyResult(resultInfo);
		this.scanReporter.unregisterAll();
		if (this.stopRequested) {
			clearAll();
		}
	}

	@Override
	public void onCompleted(List result) {
		// Same reporting as onCancelled but with status 0, no stale-cancel check and no
		// clearAll(); a null result from a scan that found no roots or directories reports the
		// empty message.
		this.state = -1;

		this.scanTask = null;

		int itemCount = 0;
		long size = 0L;

		if (result != null) {
			this.junkList = new ArrayList();
			itemCount = result.size();

			for (int i = 0; i < result.size(); i++) {
				size += ((JunkItem) result.get(i)).size;
				this.junkList.add(result.get(i));
			}
		}

		buildEntries(result);

		String resultMsg = null;
		String[] resultMsgVariable = null;
		if (itemCount <= 0) {
			resultMsg = StorageUtils.getStringByName(this.context, "sysclear_trash_empty_title");
		} else {
			resultMsg = StorageUtils.getStringByName(this.context, "sysclear_trash_total_file_num");
			resultMsgVariable = new String[2];
			resultMsgVariable[0] = ("" + itemCount);
			resultMsgVariable[1] = StorageUtils.formatSize(size);
		}

		ResultInfo resultInfo = new ResultInfo();
		resultInfo.type = 2;
		resultInfo.resultStatus = 0;
		resultInfo.resultMsg = resultMsg;
		if (null == resultMsgVariable) {
			resultInfo.resultMsgVariable = null;
		} else {
			resultInfo.resultMsgVariable = new String[2];
			resultInfo.resultMsgVariable[0] = resultMsgVariable[0];
			resultInfo.resultMsgVariable[1] = resultMsgVariable[1];
		}
		resultInfo.list = this.items;
		resultInfo.extra = null;

		this.scanReporter.notifyResult(resultInfo);
		this.scanReporter.unregisterAll();
	}

	@Override
	public void onProgress(int current, int total, JunkItem junkItem) {
		this.state = 1;

		ProgressInfo pi = new ProgressInfo();
		pi.type = 2;
		pi.progressMsg = (junkItem == null ? "" : junkItem.filePath);
		pi.progressMsgVariable = null;
		pi.progress = current;
		pi.max = total;
		if (null != junkItem) {
			pi.extra = new String[3];
			if (null != junkItem.softName) {
				pi.extra[0] = junkItem.softName;
			} else if (null != junkItem.label) {
				pi.extra[0] = junkItem.label;
			} else {
				pi.extra[0] = "";
			}

			pi.extra[1] = ("" + junkItem.fileCount);
			pi.extra[2] = ("" + junkItem.size);
		}
		this.scanReporter.notifyProgress(pi, null);
	}

	private void buildEntries(List scanResult) {
		// Entry ids are list positions, so they match the junkList indexes that startScan accepts.
		this.items.clear();

		if (scanResult == null) {
			return;
		}

		for (int i = 0; i < scanResult.size(); i++) {
			EntryInfo ei = new EntryInfo();
			JunkItem item = (JunkItem) scanResult.get(i);
			ei.id = i;
			ei.name = (item.softName + "  (" + StorageUtils.formatSize(item.size) + ")");
			// When external storage is mounted, the summary prefixes filePath with the storage
			// directory's last path component, with no separator added.
			if (Environment.getExternalStorageState().equals("mounted")) {
				ei.summary = (Environment.getExternalStorageDirectory().getName() + item.filePath);
			} else {
				ei.summary = item.filePath;
			}
			ei.extra = null;
			this.items.add(ei);
		}
	}

	@Override
	public void onStart2() {
		this.state = 2;
		this.cleanReporter.notifyCount(2);
	}

	@Override
	public void onCancel() {
		// Stale clean cancels are consumed as in onCancelled; otherwise callbacks get a status-1
		// result with no message or list, and stopRequested triggers clearAll().
		if (this.pendingCleanCancels > 0) {
			this.pendingCleanCancels--;
			if (this.staleCleanCancels > 0) {
				this.staleCleanCancels--;
				return;
			}
		}
		this.state = -1;
		this.cleanTask = null;
		ResultInfo resultInfo = new ResultInfo();
		resultInfo.type = 2;
		resultInfo.resultStatus = 1;
		resultInfo.resultMsg = null;
		resultInfo.resultMsgVariable = null;
		resultInfo.list = null;
		resultInfo.extra = null;

		this.cleanReporter.notifyResult(resultInfo);
		this.cleanReporter.unregisterAll();
		if (this.stopRequested) {
			clearAll();
		}
	}

	@Override
	public void onProgress(int current, int total, JunkItem junkItem, String path) {
		this.state = 2;

		ProgressInfo pi = new ProgressInfo();
		pi.type = 2;
		pi.progressMsg = path;
		pi.progressMsgVariable = null;
		pi.progress = current;
		pi.max = total;
		if (null != junkItem) {
			pi.extra = new String[4];
			if (null != junkItem.softName) {
				pi.extra[0] = junkItem.softName;
			} else if (null != junkItem.label) {
				pi.extra[0] = junkItem.label;
			} else {
				pi.extra[0] = "";
			}

			pi.extra[1] = ("" + junkItem.fileCount);
			pi.extra[2] = ("" + junkItem.size);
			pi.extra[3] = junkItem.filePath;
		}

		this.cleanReporter.notifyProgress(pi, null);
	}

	@Override
	public void onResult(List cleanResult) {
		this.state = -1;
		this.cleanTask = null;
		int fileCount = 0;
		long size = 0L;

		// Cleaned items leave junkList by JunkItem's default identity equality, then entries are
		// rebuilt from what is left; with no result or no junkList, the entries are emptied.
		if ((null != cleanResult) && (null != this.junkList)) {
			for (JunkItem item : (List<JunkItem>) cleanResult) {
				this.junkList.remove(item);
			}

			buildEntries(this.junkList);
		} else {
			buildEntries(new ArrayList());
		}

		// The summary covers the items still in junkList: items of 10, 20 and 30 bytes with the 20
		// cleaned give "2" and formatSize(40).
		if (null != this.junkList) {
			fileCount = this.junkList.size();
			for (int i = 0; i < this.junkList.size(); i++) {
				size += ((JunkItem) this.junkList.get(i)).size;
			}
		}

		String resultMsg = null;
		String[] resultMsgVariable = null;
		if (fileCount <= 0) {
			resultMsg = StorageUtils.getStringByName(this.context, "sysclear_trash_empty_title");
		} else {
			resultMsg = StorageUtils.getStringByName(this.context, "sysclear_trash_total_file_num");
			resultMsgVariable = new String[2];
			resultMsgVariable[0] = ("" + fileCount);
			resultMsgVariable[1] = StorageUtils.formatSize(size);
		}

		ResultInfo resultInfo = new ResultInfo();
		resultInfo.type = 2;
		resultInfo.resultStatus = 0;
		resultInfo.resultMsg = resultMsg;
		if (null == resultMsgVariable) {
			resultInfo.resultMsgVariable = null;
		} else {
			resultInfo.resultMsgVariable = new String[2];
			resultInfo.resultMsgVariable[0] = resultMsgVariable[0];
			resultInfo.resultMsgVariable[1] = resultMsgVariable[1];
		}
		resultInfo.list = this.items;
		resultInfo.extra = null;

		this.cleanReporter.notifyResult(resultInfo);
		this.cleanReporter.unregisterAll();
	}
}
