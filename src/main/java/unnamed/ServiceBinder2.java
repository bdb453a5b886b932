/*
 * Service-side implementation of the clean service interface, acting on a shared CleanActions
 * owner. Calls that start work hand it to owner.worker, the ServiceWorkerThread, as messages. When
 * no worker exists they either run directly on the owner or do nothing. Queries read owner state,
 * the process manager or FileUtils. getState, isRecentlyRefreshed, getVisibleProcesses,
 * isUserSkipped and getCachedList run without the caller check.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Binder-side calls. Most first run CallerVerifier.check and queue their work
 * on the worker thread when one exists.
 */
class ServiceBinder2 extends CacheCleanServiceProxy {
	
	final CleanActions owner;
	
	ServiceBinder2(CleanActions param) {
		super();
		this.owner = param;
	}

	/**
	 * Only delegates, so dispatch of transaction codes is left entirely to the parent.
	 */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		return super.onTransact(code, data, reply, flags);
	}
	
	@Override
	public void registerCallback(AttentionInterface callback) {
		
		CallerVerifier.check("SysClearServiceHelper");
		this.owner.callbacks.register(callback);
	}
	
	@Override
	public void unregisterCallback(AttentionInterface callback) {
		CallerVerifier.check("SysClearServiceHelper");
		this.owner.callbacks.unregister(callback);
	}
	
	/**
	 * Reloads owner.processList for owner.tag, then queues message 8 with a null list and flag
	 * true; without a worker nothing happens.
	 */
	public void clearProcesses() {
		
		CallerVerifier.check("SysClearServiceHelper");
		if (this.owner.worker != null) {
			this.owner.processList = CleanActions.getProcessList(this.owner, this.owner.tag);
			this.owner.worker.sendGarbageList(null, true);
		}
	}
	
	/**
	 * Same as clearProcesses, but option travels as arg1 of message 8: 1 for true, 0 for false.
	 */
	public void clearProcessesWithOption(boolean option) {
		CallerVerifier.check("SysClearServiceHelper");
		if (this.owner.worker != null) {
			this.owner.processList = CleanActions.getProcessList(this.owner, this.owner.tag);
			this.owner.worker.sendGarbageList(null, option);
		}
	}
	
	/**
	 * The list is queued as the message's obj with no copy, so the worker sees any change the
	 * caller makes before the message runs.
	 */
	public void clearSelectedProcesses(List list) {
		
		CallerVerifier.check("SysClearServiceHelper");
		if (this.owner.worker != null) {
			this.owner.processList = CleanActions.getProcessList(this.owner, this.owner.tag);
			this.owner.worker.sendGarbageList(list, true);
		}
	}
	
	/**
	 * Sets restartCancelled, which PackageRestartThread checks before each package, and drops the
	 * thread reference; the thread is not interrupted, so its current restartPackage call still
	 * completes.
	 */
	public void stopClear() {
		CallerVerifier.check("SysClearServiceHelper");
		this.owner.restartCancelled = true;
		this.owner.restartThread = null;
		if (this.owner.scanner != null) {
			this.owner.scanner.stop();
		}
	}

	/**
	 * Bit 0x1 is set during the worker's initial load and 0x4 during a process scan.
	 */
	@Override
	public int getState() {
		return this.owner.state;
	}

	@Override
	public List getProcessList() {
		CallerVerifier.check("SysClearServiceHelper");
		return this.owner.getProcessList();
	}
	
	@Override
	public void addProcessRecords(List list) {
		
		Iterator iterator = null;
		
		CallerVerifier.check("SysClearServiceHelper");
		
		// Records are keyed by processName, so a later record with the same name replaces an
		// earlier one; a null or empty list does nothing.
		if ((list != null) && (list.size() > 0)) {
			
			iterator = list.iterator();
			while (iterator.hasNext()) {
				ProcessRecord record = (ProcessRecord) iterator.next();
				this.owner.processInfoMap.put(record.processName, record);
			}
			// With a worker, a process-only scan request and then a rescan are queued; without
			// one, owner.refresh runs directly on the calling thread.
			if (this.owner.worker != null) {
				this.owner.worker.sendScanRequest(true, false, 0, 0);
			}
			if (this.owner.worker != null) {
				this.owner.worker.sendRescan();
			} else {
				this.owner.refresh(this.owner.refreshMode);
			}
		}
	}
	
	public void updateProcessStatuses(List list) {
		
		Iterator infoIterator = null;
		Iterator detailIterator = null;
		
		CallerVerifier.check("SysClearServiceHelper");
		
		// A null list does nothing; an empty one still reapplies all stored selections to the
		// details and requests a refresh.
		if (list != null) {
			infoIterator = list.iterator();
			
			while (infoIterator.hasNext()) {
				ProcessInfo info = (ProcessInfo) infoIterator.next();
				this.owner.processStatusMap.put(info.packageName, Integer.valueOf(info.userSelection));
			}
			
			// Every detail whose package has a stored selection gets it, including selections
			// stored by earlier calls.
			detailIterator = this.owner.details.iterator();
			
			while (detailIterator.hasNext()) {
				
				ProcessDetail detail = (ProcessDetail) detailIterator.next();
				Integer selection = (Integer) this.owner.processStatusMap.get(detail.packageName);
				
				if (selection != null) {
					detail.userSelection = selection.intValue();
				}
			}
			if (this.owner.worker != null)
				this.owner.worker.requestScanComplete();
			else
				this.owner.refreshProcessMap(this.owner.refreshMode);
		}
	}
	
	/**
	 * Only the first detail with a matching package is updated. The refresh is delayed 5000 ms,
	 * and since WorkerHandler drops pending message 4 when it handles one, several calls within
	 * that time collapse into one refresh.
	 */
	public void updateProcessStatus(ProcessInfo info) {
		CallerVerifier.check("SysClearServiceHelper");

		if (info != null) {
			String str = info.packageName;
			this.owner.processStatusMap.put(str, Integer.valueOf(info.userSelection));
			Iterator iterator = this.owner.details.iterator();

			while (iterator.hasNext()) {
				ProcessDetail detail = (ProcessDetail) iterator.next();
				if (detail.packageName.equals(str)) {
					detail.userSelection = info.userSelection;
					break;
				}
			}
			if (this.owner.worker != null)
				this.owner.worker.sendDelayedRefresh(5000L);
			else
				this.owner.refreshProcessMap(this.owner.refreshMode);
		}
	}

	// true when the last refresh happened less than five minutes ago
	public boolean isRecentlyRefreshed() {
		// Whole minutes, rounded down: 299 seconds gives 4 and counts as recent, 300 gives 5 and
		// does not. A lastRefreshTime of 0 always gives false.
		long l = (SystemClock.elapsedRealtime() - this.owner.lastRefreshTime) / 60000;
		return (this.owner.lastRefreshTime != 0) && (l < 5);
	}

	@Override
	public List getGarbageList() {
		
		CallerVerifier.check("SysClearServiceHelper");
		// Without a process manager the result is an empty list rather than null.
		List items = new ArrayList();

		if (this.owner.processManager != null) {
			items = this.owner.processManager.getAllItems();
		}
		
		return items;
	}

	public void cancelScan() {
		CallerVerifier.check("SysClearServiceHelper");
		if (this.owner.worker != null)
			this.owner.worker.sendCancel();
	}

	public void finishScan() {
		CallerVerifier.check("SysClearServiceHelper");
		if (this.owner.worker != null)
			this.owner.worker.finishScanner();
	}

	public void reset() {
		CallerVerifier.check("SysClearServiceHelper");
		this.owner.reset();
	}

	@Override
	public void start(boolean processInfo, boolean garbageInfo) {
		CallerVerifier.check("SysClearServiceHelper");
		// Without a worker nothing happens, including the userSkipped flag. The worker drops the
		// request while state bit 0x1 is set.
		if (this.owner.worker != null) {
			if (garbageInfo) {
				this.owner.userSkipped = true;
			}
			this.owner.worker.sendScanRequest(processInfo, garbageInfo, 0, 0);
		}
	}

	/**
	 * maxCount travels in the Bundle as GARBAGE_MAX_COUNT; 0 is also what the worker uses when the
	 * key is absent.
	 */
	public void requestScanWithLimit(boolean processInfo, boolean garbageInfo, int maxCount) {
		CallerVerifier.check("SysClearServiceHelper");
		if (this.owner.worker != null)
			this.owner.worker.sendScanRequest(processInfo, garbageInfo,
					maxCount, 0);
	}

	public int getGarbageCount() {
		CallerVerifier.check("SysClearServiceHelper");
		int i = 0;
		if (this.owner.processManager != null)
			i = this.owner.processManager.getGarbageCount();
		return i;
	}

	public void addIgnoredItem(String name, long value) {
		CallerVerifier.check("SysClearServiceHelper");
		if (this.owner.processManager != null)
			this.owner.processManager.addIgnoredItem(name, value);
	}

	public Map getProcessStatusMap() {
		CallerVerifier.check("SysClearServiceHelper");
		return this.owner.getProcessStatusMap();
	}

	public int getTotalMemory() {
		CallerVerifier.check("SysClearServiceHelper");
		return FileUtils.getTotalMemory();
	}

	public int getAvailableMemory() {
		CallerVerifier.check("SysClearServiceHelper");
		return FileUtils.getFreeMemory();
	}

	public List getVisibleProcesses() {
		return this.owner.visibleProcesses();
	}

	public boolean isUserSkipped() {
		return this.owner.userSkipped;
	}

	public List getCachedList() {
		return this.owner.getCachedList();
	}

	@Override
	public List getCategoryList() {
		CallerVerifier.check("SysClearServiceHelper");
		return this.owner.getCategoryList();
	}

	/**
	 * Each call starts a new thread, so the method returns before clearing ends and two quick
	 * calls clear at the same time.
	 */
	@Override
	public void startCacheClear() {
		CallerVerifier.check("SysClearServiceHelper");
		new Thread(new Runnable() {
			public void run() {
				owner.clearCache();
			}
		}).start();
	}

	/**
	 * Same threading as startCacheClear, running clearTemp.
	 */
	@Override
	public void startTempClear() {
		CallerVerifier.check("SysClearServiceHelper");
		new Thread(new Runnable() {
			public void run() {
				owner.clearTemp();
			}
		}).start();
	}

	@Override
	public void report(String packageName, int size) {
		CallerVerifier.check("SysClearServiceHelper");
		// Ignored when there is no process manager.
		if (this.owner.processManager != null)
			this.owner.processManager.updateSize(packageName, size);
	}
}
