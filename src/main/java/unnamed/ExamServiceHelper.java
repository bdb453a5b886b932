/*
 * Runs a device health exam and repairs what it finds, reporting both through a handler. Each
 * check method reads a preference, a running service or a helper service and builds an
 * ExamResultInfo: grpType 1 with a reduceScore for a problem, grpType 3 when all is well. Each
 * problem is also turned into a SettingsRecord by addRepairItem, and executeRepairs later
 * dispatches those records by exam type ID. The virus scans block the calling thread on scanLock
 * or cloudLock until the engine callbacks answer, and finishScan combines local and cloud results.
 * The scanning and cancelled flags decide whether results are posted or their pending messages
 * removed.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.service.NetTrafficService;
import com.qihoo360.mobilesafe.service.PackageInstallationMonitorService;
import com.qihoo360.mobilesafe.service.PadSafeService;
import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ExamServiceHelper {
	private final int levelOne = 1;
	private final int levelThree = 3;
	private final int levelFour = 4;
	private final int levelEight = 8;
	private final int levelTen = 10;
	private final int levelThirteen = 13;
	/**
	 * Bitmask from getEnableService: bit 1 is set when SafeManageService is running, bit 8 when
	 * NetTrafficService is running; each service check refreshes it before reading it.
	 */
	private int serviceFlags = 0;
	RemoteCallbackList callbacks = null;
	Context context;
	private CacheCleanService scanner = null;
	IEngineService engine = null;
	String ownerName = null;
	String scanSource = null;
	
	/**
	 * Set true by cancelScan and false by resetScan; while true, sendResult and sendScanStatus
	 * drop their messages instead of posting them.
	 */
	private boolean scanning = false;
	/**
	 * Set by cancelRepairs and cleared at the start of executeRepairs; while true, repair results
	 * are dropped and the repair loop stops before its next item.
	 */
	private boolean cancelled = false;
	private AutorunDisabler optimizer;
	/**
	 * SettingsRecord entries built by addRepairItem from flagged exam results, in the order the
	 * checks ran; executeRepairs walks this list.
	 */
	private ArrayList repairItems = null;
	/**
	 * Receives message what 0 from notifyUpdate, 1 for exam results, 2 for scan status and 3 for
	 * repair results.
	 */
	private Handler handler = new ExamEventHandler(this);

	/**
	 * Local scan results; a non-null list marks the local scan as already run, so resetScan must
	 * clear it before a rescan.
	 */
	List trojanList = null;
	
	/**
	 * Cloud scan results, created empty by runCloudScan before it waits; finishScan sets it to
	 * null when it reports from the local scan.
	 */
	List cloudVirusList = null;
	
	/**
	 * Count returned by the local scan, stored by runLocalScan and read by finishScan to choose
	 * between a virus result and a clean result.
	 */
	private int virusCount;

	public ExamServiceHelper(Context context, RemoteCallbackList callbacks) {
		this.callbacks = null;
		this.context = context;
		if (this.callbacks != null) {
			this.callbacks.kill();
			this.callbacks = null;
		}
		this.callbacks = callbacks;
		scanning = false;
		cancelled = false;
		// The optimizer is created here and freed in release; checkAutoStart and repairAutoStart
		// both depend on it.
		optimizer = new AutorunDisabler(this.context);
    }
	
	/**
	 * The delay is only carried in the bundle under "delayTime"; the message is sent at once, so
	 * any waiting is left to the handler.
	 */
	public void postMessage (int action, Object obj, int msgCode, String msg, int delayMillis) {
        Message m = handler.obtainMessage(action);
        m.obj = obj;

        Bundle b = new Bundle();
        b.putInt("msgCode", msgCode);
        b.putString("message", msg);
        b.putInt("delayTime", delayMillis);

        m.setData(b);
        m.sendToTarget();
	}
	
	public void cancelMessages (int action) {
		handler.removeMessages(action);
	}
	
	/**
	 * Order matters: cancelScan stops the engine and blocks result posting, cancelRepairs blocks
	 * repair posting, and only then is the repair list dropped and the optimizer released.
	 */
	public void release() {
		cancelScan();
		cancelRepairs();
		if (repairItems != null) {
			repairItems.clear();
			repairItems = null;
		}
		optimizer.release();
	}
	
	/**
	 * Runs the repair items gathered by the check methods during the exam, returning false when
	 * there are none or the run was cancelled.
	 */
	public boolean startRepairs(String source) {
		scanSource = source;
		return executeRepairs();
	}

	/**
	 * Replaces the gathered repair items with records built from the given ExamResultInfo list,
	 * then runs them.
	 */
	public boolean startRepairsWithList(String source, List repairList) {
		scanSource = source;
		return queueRepairs(repairList);
	}

	public void setScanner(CacheCleanService scanner) {
		this.scanner = scanner;
	}

	public void setEngine(IEngineService engine) {
		this.engine = engine;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	
	/**
	 * Looks at up to 100 running services and ORs in 1 for SafeManageService and 8 for
	 * NetTrafficService; with both running the result is 9.
	 */
	private int getEnableService(Context context) {
        int flag = 0;
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(100)) {
            if (service.service.getClassName().equals(SafeManageService.class.getName())) {
                flag |= 1;
            }
            if (service.service.getClassName().equals(NetTrafficService.class.getName())) {
                flag |= 8;
            }

        }
        return flag;
    }

    /**
     * Defaults to true, so a missing preference counts as enabled.
     */
    private boolean getAutoUpdateEnable(Context context) {
        return TrafficPrefs.getBooleanPref(context, "autoUpdate", true);
    }

	/**
	 * Sums the size of every garbage entry from the clean service, returning 0 for a null service;
	 * any exception, including a null list, is logged and the total gathered so far is returned.
	 */
	private final long totalCleanSize(CacheCleanService cacheCleanService) {
		long size = 0;
		try {
			if (cacheCleanService != null) {
				List list = cacheCleanService.getGarbageList();
				GarbageInfo garbageInfo = null;
				// The size is added in the loop update, after the body has fetched the entry, so
				// every entry is counted exactly once.
				for (Iterator iter = list.iterator(); iter.hasNext(); size += garbageInfo.size) {
					garbageInfo = (GarbageInfo) iter.next();
				}
			}
		} catch (Exception e) {
			Log.e("ExamServiceHelper", "", e);
		}
		return size;
	}
	
	/**
	 * Exam results go out as message 1 with the result as obj; after cancelScan, any queued result
	 * messages are removed instead.
	 */
	void sendResult(ExamResultInfo result) {
		if (!scanning) {
			postMessage(1, result, 0, null, 0);
		} else {
			cancelMessages(1);
		}
	}

	/**
	 * Status messages go out as message 2, with the action as msgCode; they are suppressed the
	 * same way as results.
	 */
	private void sendScanStatus(int action, String msg, int delay) {
		if (!scanning) {
			postMessage(2, null, action, msg, delay);
		} else {
			cancelMessages(2);
		}
	}
	
	/**
	 * Repair results go out as message 3 with the record as obj, unless cancelRepairs has been
	 * called.
	 */
	private void sendRepairResult(SettingsRecord record) {
		if (!cancelled) {
			postMessage(3, record, 0, null, 0);
		} else {
			cancelMessages(3);
		}
	}
	
	/**
	 * Reopens result posting and clears the local scan list so the next scanLocalVirus scans
	 * again; cloud results are left for finishScan to clear.
	 */
	public void resetScan() {
		scanning = false;
		if (trojanList != null) {
			trojanList.clear();
			trojanList = null;
		}
		repairItems = new ArrayList();
	}

	/**
	 * Message 0 carries no data.
	 */
	public void notifyUpdate() {
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Setting scanning first means no result or status posted after this point reaches the
	 * handler; finishEngine then stops the engine only if it reports it is scanning.
	 */
	public void cancelScan() {
		scanning = true;
		if (engine != null) {
			try {
				engine.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finishEngine();
	}
	
	public boolean isScanning() {
		return scanning;
	}

    /**
     * Flags the guard service as down when SafeManageService is not running or PadSafeService
     * reports it has not started; this is the heaviest setting check at 25 points and is
     * pre-checked for repair.
     */
    public ExamResultInfo checkGuardService() {
        ExamResultInfo result = new ExamResultInfo();
        result.examResultTypeID = 2;
        // 守护进程是否开启
		boolean result2 = PadSafeService.isStarted;
		serviceFlags = getEnableService(context);
		if (((serviceFlags & 1) == 0) || (!result2)) {
        	result.grpType = 1;
        	result.checked = true;
            result.description = context.getString(R.string.exam_service_not_started);
			result.title = result.description;
            result.suggestion = context.getString(R.string.exam_repair_open);
            result.detail = context.getString(R.string.exam_repair_opening);
            result.reduceScore = 25;
        	encodeResult(result);
			addRepairItem(result);
		} else {
        	result.grpType = 3;
            result.description = context.getString(R.string.exam_service_name);
            result.detail = context.getString(R.string.exam_already_opened);
		}
        // 最低分数 2
        result.minScore = 2;
		return result;
	}
	
	/**
	 * Flags the disabled "autoUpdate" preference for repair at a 3 point cost; a missing
	 * preference counts as enabled.
	 */
	public ExamResultInfo checkAutoUpdate() {
        ExamResultInfo result = new ExamResultInfo();
        result.examResultTypeID = 15;
		// 自动升级是否开启
		Boolean result2 = getAutoUpdateEnable(context);
		if (!result2) {
        	result.grpType = 1;
            result.description = context.getString(R.string.exam_auto_update_virus_db_not_started);
			result.title = result.description;
            result.suggestion = context.getString(R.string.exam_repair_open);
            result.detail = context.getString(R.string.exam_repair_opening);
            // 风险分扣 3分
            result.reduceScore = 3;
        	encodeResult(result);
			addRepairItem(result);
		} else {
        	result.grpType = 3;
            result.description = context.getString(R.string.exam_auto_update_virus_db);
            result.detail = context.getString(R.string.exam_already_opened);
		}
        // 最低分数4
        result.minScore = 4;
		return result;
	}
	
	/**
	 * Flags the disabled "realtime_monitor" preference for repair at a 2 point cost.
	 */
	public ExamResultInfo checkRealtimeMonitor() {
        ExamResultInfo result = new ExamResultInfo();
        result.examResultTypeID = 18;
		// 实时监控是否开启
		Boolean result2 = TrafficPrefs.getBooleanPref(context, "realtime_monitor", true);
		if (!result2) {
        	result.grpType = 1;
            result.description = context.getString(R.string.exam_desp_realtime_monitor_not_started);
			result.title = result.description;
            result.suggestion = context.getString(R.string.exam_repair_open);
            result.detail = context.getString(R.string.exam_repair_opening);
            // 风险分扣2分
            result.reduceScore = 2;
        	encodeResult(result);
			addRepairItem(result);
		} else {
        	result.grpType = 3;
        	result.description = context.getString(R.string.exam_desp_realtime_monitor);
        	result.detail = context.getString(R.string.exam_already_opened);
		}
        // 最低分数5
        result.minScore = 5;
		return result;
	}
	
	/**
	 * Needs both the "net_manage_service_status" preference and a running NetTrafficService;
	 * either one missing flags the item at a 1 point cost.
	 */
	public ExamResultInfo checkTrafficService() {
        ExamResultInfo result = new ExamResultInfo();
        result.examResultTypeID = 13;
		// 流量管理是否开启
        serviceFlags = getEnableService(context);
        Boolean result2 = TrafficPrefs.getBooleanPref(context, "net_manage_service_status", true);
        if (!result2 || ((serviceFlags & 8) == 0)) {
        	result.grpType = 1;
            result.description = context.getString(R.string.exam_desp_traffic_service_not_started);
			result.title = result.description;
            result.suggestion = context.getString(R.string.exam_repair_open);
            result.detail = context.getString(R.string.exam_repair_opening);
            // 风险分扣1分
            result.reduceScore = 1;
        	encodeResult(result);
			addRepairItem(result);
		} else {
        	result.grpType = 3;
            result.description = context.getString(R.string.exam_desp_traffic_service);
            result.detail = context.getString(R.string.exam_already_opened);
		}
        // 最低分数7
        result.minScore = 7;
		return result;
	}
	
    /**
     * killProcess is the number of processes that could be ended and memoryUsage a percentage,
     * stored as weight and level so repairs and the encoded extra carry them.
     */
    public ExamResultInfo checkMemory(boolean isCriticalWindows, int killProcess, int memoryUsage, int systemWeight) {
        ExamResultInfo result = new ExamResultInfo();
        result.examResultTypeID = 8;
        
        // Only more than three killable processes outside a critical window count as a problem;
        // three or fewer is reported as good.
        if (!isCriticalWindows && killProcess > 3) {
        	result.grpType = 1;
            result.description = context.getString(R.string.sys_running_apps_finish, killProcess, memoryUsage);
            // The title shows the free share: with killProcess 5 and memoryUsage 70 it gets 5 and
            // 30.
            result.title = context.getString(R.string.daemon_sys_running_apps_finish, killProcess, 100 - memoryUsage);
            result.fixable = true;
            result.suggestion = context.getString(R.string.exam_btn_clean);
            result.detail = context.getString(R.string.exam_repair_cleaning);
            result.weight = memoryUsage;
            result.level = killProcess;
            // The deduction shrinks as systemWeight grows: 50 gives 13 - (int)6.5 = 7, 100 gives
            // 0, and 0 gives the full 13.
            result.reduceScore = 13 - (int)(systemWeight * 0.13); 
        	encodeResult(result);
			addRepairItem(result);
		} else {
        	result.grpType = 3;
            result.description = context.getString(R.string.exam_memory_desp_good);
            result.detail = context.getString(R.string.exam_status_good);
		}
        // 最低分数10
        result.minScore = 10;
		return result;
	}
	
	public ExamResultInfo checkRubbish(CacheCleanService cleanService) {
        ExamResultInfo result = new ExamResultInfo();
        result.examResultTypeID = 9;
        // wait up to ten half-second rounds while the scan is still busy
		for (int i = 0; i < 10; i++) {
			try {
				// With a null service the break is never reached, so the loop sleeps all ten
				// rounds, about five seconds; an exception from the service or from the sleep also
				// ends the wait early.
				if (cleanService != null) {
					int flag = cleanService.getState();
					if ((flag & 1) != 1) {
						break;
					}
				}
				Thread.sleep(500);
			} catch (Exception e) {
				break;
			}
		}
		// Any positive garbage total is a problem worth 7 points; the formatted size goes into tip
		// so the repair text can show it later.
		long size = totalCleanSize(cleanService);
		if (size > 0) {
			String formatSize = FileUtils.formatSize(size);
			result.grpType = 1;
			int percent_cpu = 0;
			if (cleanService != null) {
				try {
					percent_cpu = cleanService.getScanProgress();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			// A progress below 100, including 0 after a remote failure, picks the "could clean"
			// text; a finished scan picks the "could clean more" text.
			if (percent_cpu < 100){
				result.description = String.format(context.getString(R.string.exam_desp_could_clean), formatSize);
				result.title = String.format(context.getString(R.string.daemon_exam_desp_could_clean), formatSize);
			} else {
				result.description = String.format(context.getString(R.string.exam_desp_could_clean_more), formatSize);
				result.title = String.format(context.getString(R.string.daemon_exam_desp_could_clean_more), formatSize);
			}
            result.tip = formatSize;
            result.suggestion = context.getString(R.string.exam_btn_clean);
            result.detail = context.getString(R.string.exam_repair_cleaning);
            result.fixable = true;
            // 风险分扣7分
            result.reduceScore = 7;
        	encodeResult(result);
			addRepairItem(result);
		} else {
        	result.grpType = 3;
            result.description = context.getString(R.string.exam_desp_none_rubbish_file);
            result.detail = context.getString(R.string.exam_status_good);
		}
        // 最低分数 13
        result.minScore = 13;
		return result;
	}
	
    /**
     * Counts the receivers the optimizer would disable; any at all flags the item, with the count
     * kept in weight.
     */
    public ExamResultInfo checkAutoStart() {
        ExamResultInfo result = new ExamResultInfo();
        result.examResultTypeID = 10;
        
        int n = optimizer.countReceivers(false);
        if (n > 0) {
        	result.grpType = 1;
            result.description = String.format(context.getString(R.string.exam_desp_could_speed), n);
            result.title = String.format(context.getString(R.string.daemon_exam_desp_could_speed), n);
            result.suggestion = context.getString(R.string.exam_btn_optimize);
            result.detail = context.getString(R.string.exam_repair_cleaning);
            result.fixable = true;
            result.weight = n;
            // 风险分扣3分
            result.reduceScore = 3;
        	encodeResult(result);
			addRepairItem(result);
		} else {
        	result.grpType = 3;
            result.description = context.getString(R.string.exam_desp_none_more_auto_start);
            result.detail = context.getString(R.string.exam_status_good);
		}
        // 最低分数16
        result.minScore = 16;
		return result;
	}

	/**
	 * Scans only once. A non-null trojanList means a scan already ran, and its size is returned
	 * without scanning again. After the callback is registered, the thread waits on scanLock with
	 * no timeout until the callback has set scanDone. It returns only when scanLock is notified or
	 * the thread is interrupted, so this must not run on the main thread.
	 */
	private int scanLocalVirus() {
		if (engine != null) {
			if (trojanList == null) {
				trojanList = new LinkedList();
				// The installation monitor service is stopped before the engine callback is
				// registered.
				context.stopService(new Intent(context, PackageInstallationMonitorService.class));
				scanDone = false;
				try {
					engine.registerCallback(scanCallback);
				} catch (RemoteException e) {
					Log.e("ExamServiceHelper", "", e);
					return 0;
				}
				synchronized (scanLock) {
					try {
						// An engine that answers at once has already called back.
						if (!scanDone) scanLock.wait();
					} catch (InterruptedException e) {
						FileUtils.log("ExamServiceHelper", "Cancelled while scanning virus");
					}
				}
			}
			// Returns the list size even when the wait was interrupted, so a cancelled scan
			// reports whatever the callback had added so far.
			return trojanList != null ? trojanList.size() : 0;
		} else {
			return 0;
		}
	}
	
	/**
	 * Stores the count for finishScan and returns it; the ExamResultInfo built here is not posted
	 * or returned.
	 */
	public int runLocalScan() {
		virusCount = scanLocalVirus();
		ExamResultInfo result = new ExamResultInfo();
		result.grpType = 0;
	    result.examResultTypeID = 7;
        // 最低分数80
	    result.minScore = 80;
		return virusCount;
	}

	/**
	 * Counts entries whose isTrojan() is true; a null list gives 0.
	 */
	private int countTrojans(List trojanList) {
		int count = 0;
		if (trojanList != null) {
			ScanResult result = null;
			for (Iterator iter = trojanList.iterator(); iter.hasNext();) {
				result = (ScanResult) iter.next();
				if (result.isTrojan()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Counts entries whose isDanger() is true; a null list gives 0.
	 */
	private int countDanger(List dangerList) {
		int count = 0;
		if (dangerList != null) {
			ScanResult result = null;
			for (Iterator iter = dangerList.iterator(); iter.hasNext();) {
				result = (ScanResult) iter.next();
				if (result.isDanger()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Same count as countTrojans, used by finishScan and filterIgnored on the local scan list.
	 */
	private int countTrojansCloud(List mCloudVirusList) {
		int count = 0;
		if (mCloudVirusList != null) {
			ScanResult result = null;
			for (Iterator iter = mCloudVirusList.iterator(); iter.hasNext();) {
				result = (ScanResult) iter.next();
				if (result.isTrojan()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Same count as countDanger, used on the local scan list.
	 */
	private int countDangerCloud(List mCloudVirusList) {
		int count = 0;
		if (mCloudVirusList != null) {
			ScanResult result = null;
			for (Iterator iter = mCloudVirusList.iterator(); iter.hasNext();) {
				result = (ScanResult) iter.next();
				if (result.isDanger()) {
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Picks the combined text when both counts are positive, otherwise the one that is positive;
	 * with 2 trojans and 0 dangers it uses the trojan text, and with both zero it returns null.
	 */
	private final String describeVirusFound(int trojanCount, int dangerCount) {
		String s = null;
		if (trojanCount > 0 && dangerCount > 0){
			s = context.getString(R.string.exam_desp_found_trojan_danger, trojanCount, dangerCount);
		} else if (dangerCount > 0){
			s = context.getString(R.string.exam_desp_found_danger, dangerCount);
		} else if (trojanCount > 0){
			s = context.getString(R.string.exam_desp_found_trojan, trojanCount);
		}
		return s;
	}
	
	/**
	 * Same choice as describeVirusFound, using the daemon variants of the strings.
	 */
	private String describeVirusFoundDaemon(int trojanCount, int dangerCount) {
		String s = null;
		if (trojanCount > 0 && dangerCount > 0){
			s = context.getString(R.string.daemon_exam_desp_found_trojan_danger, trojanCount, dangerCount);
		} else if (dangerCount > 0){
			s = context.getString(R.string.daemon_exam_desp_found_danger, dangerCount);
		} else if (trojanCount > 0){
			s = context.getString(R.string.daemon_exam_desp_found_trojan, trojanCount);
		}
		return s;
	}
	
	private boolean isAutoCloudScanEnabled() {
		return TrafficPrefs.getBooleanPref(context, "auto_cloud_scan", true);
	}
	/**
	 * A null engine throws inside the try, where the exception is caught and printed like any
	 * other failure.
	 */
	private void finishEngine() {
		try {
			if (engine.isScanning()) {
				engine.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the cloud scan at most once per cycle: it returns 0 when there are no targets, and an
	 * existing cloudVirusList is only logged and measured. Otherwise it creates the list, starts
	 * the scan with cloudCallback and waits on cloudLock until cloudDone is set; a RemoteException
	 * leaves the new list empty, so the count is 0.
	 */
	private int runCloudScan() {
		if (cloudScanTargets != null) {
			if (cloudVirusList == null) {
				cloudVirusList = new LinkedList();
				cloudDone = false;
				try {
					logger.setListener(scanner);
					engine.scanPackages(cloudScanTargets, cloudCallback);
					synchronized (cloudLock) {
						try {
							if (!cloudDone) cloudLock.wait();
						} catch (InterruptedException e) {
							FileUtils.log("ExamServiceHelper", "Cancelled while scanning virus");
						}
					}
				} catch (RemoteException e) {
					Log.e("ExamServiceHelper", "", e);
				}
			} else {
				FileUtils.log("ExamServiceHelper", "Already scanned");
			}
			return cloudVirusList != null ? cloudVirusList.size() : 0;
		} else {
			return 0;
		}
	}
	
	/**
	 * A cloud scan is only wanted when hasVirusCloud is true and the device is rooted or the
	 * automatic cloud scan has not yet run. If it is wanted but the "auto_cloud_scan" preference
	 * is off, only status 4 is sent and no virus result is posted; in every other case finishScan
	 * runs.
	 */
	public void requestCloudScan(boolean hasVirusCloud) {
		if (hasVirusCloud && (PackageUtils.isDeviceRooted(context) || !FileUtils.isAutoCloudScanExecuted(context))) {
			if (isAutoCloudScanEnabled()) {
				finishScan(true);
			} else {
				sendScanStatus(4, null, 200);
			}
		} else {
			finishScan(false);
		}
	}

	/**
	 * Must run off the main thread when a cloud scan is needed, since runCloudScan waits on
	 * cloudLock.
	 */
	public void finishScan(boolean needCloudScan) {
		if (needCloudScan) {
			// A grpType 10 placeholder is posted first, so the receiver learns a cloud scan is
			// under way before the blocking wait.
			ExamResultInfo cloudScanItem = new ExamResultInfo();
			cloudScanItem.grpType = 10;
			cloudScanItem.description = context.getString(R.string.exam_task_exam_cloud_scan);
			sendResult(cloudScanItem);
		}
        ExamResultInfo result = new ExamResultInfo();
        result.examResultTypeID = 14;
		boolean isAutoCloudScanExecuted = FileUtils.isAutoCloudScanExecuted(context);
		FileUtils.log("ExamServiceHelper", "needCloudScan:" + needCloudScan + " !isAutoCloudScanExecuted:" + !isAutoCloudScanExecuted);
		// The cloud path runs only when no automatic cloud scan has been recorded; with 3 cloud
		// hits, 2 trojans and 1 danger, the result gets weight 2, level 1 and a 41 point
		// deduction.
		if (needCloudScan && !isAutoCloudScanExecuted) {
			int count = runCloudScan();
			if (cloudVirusList != null) {
				if (count > 0) {
					int iTrojanCount = countTrojans(cloudVirusList);
					int iDangerCount = countDanger(cloudVirusList);
					result.grpType = 1;
					result.checked = true;
					result.description = describeVirusFound(iTrojanCount, iDangerCount);
					result.title = describeVirusFoundDaemon(iTrojanCount, iDangerCount);
					result.fixable = true;
					result.suggestion = context.getString(R.string.exam_btn_clean);
					result.detail = context.getString(R.string.exam_repair_cleaning);
					result.weight = iTrojanCount;
					result.level = iDangerCount;
		            result.reduceScore = 41;
					encodeResult(result);
					addRepairItem(result);
				} else {
					result.grpType = 3;
					result.description = context.getString(R.string.exam_desp_none_virus);
					result.detail = context.getString(R.string.exam_status_good);
				}
				// Dropping the local list after a cloud result means getTrojanResults then returns
				// null and later reports come from the cloud list only.
				trojanList = null;
			}
		}
		// The local path covers every case where the cloud path did not produce a list, including
		// a cloud scan that never started because cloudScanTargets was null.
		if (!needCloudScan || isAutoCloudScanExecuted || cloudVirusList == null) {
			cloudVirusList = null;
			if (virusCount > 0) {
				int iTrojanCount = countTrojansCloud(trojanList);
				int iDangerCount = countDangerCloud(trojanList);
				result.grpType = 1;
				result.checked = true;
				result.description = describeVirusFound(iTrojanCount, iDangerCount);
				result.title = describeVirusFoundDaemon(iTrojanCount, iDangerCount);
				result.fixable = true;
				result.suggestion = context.getString(R.string.exam_btn_clean);
				result.detail = context.getString(R.string.exam_repair_cleaning);
				result.weight = iTrojanCount;
				result.level = iDangerCount;
	            result.reduceScore = 41;
				encodeResult(result);
				addRepairItem(result);
			} else {
				result.grpType = 3;
				result.description = context.getString(R.string.exam_desp_none_virus);
				result.detail = context.getString(R.string.exam_status_good);
			}
		}
        // 最低分数100
        result.minScore = 100;
		sendResult(result);
	}

	/**
	 * Unlike the other setting checks, this one posts its own result through sendResult instead of
	 * returning it; a disabled preference costs 3 points.
	 */
	public void checkCloudScanSetting() {
        ExamResultInfo result = new ExamResultInfo();
        result.examResultTypeID = 16;
		boolean show = TrafficPrefs.getBooleanPref(context, "auto_cloud_scan", true);
		if (!show) {
        	result.grpType = 1;
            result.description = context.getString(R.string.exam_desp_disable_auto_cloud_scan);
			result.title = result.description;
            result.suggestion = context.getString(R.string.exam_repair_open);
            result.detail = context.getString(R.string.exam_repair_opening);
            // 风险分扣3分
            result.reduceScore = 3;
        	encodeResult(result);
			addRepairItem(result);
		} else {
        	result.grpType = 3;
        	result.description = context.getString(R.string.exam_desp_enable_auto_cloud_scan);
            result.detail = context.getString(R.string.exam_already_opened);
            result.reduceScore = 0;
		}
        // 最低分数96
        result.minScore = 96;
        sendResult(result);
	}

	/**
	 * Repair for type 16: turns the preference on and fills the repaired text.
	 */
	private void enableAutoCloudScan(SettingsRecord item) {
		TrafficPrefs.putBooleanPref(context, "auto_cloud_scan", true);
		fillRepairText(item);
	}
	
	/**
	 * Leaves the record marked as not repaired; executeRepairs uses it for type 30.
	 */
	private void markNotDone(SettingsRecord item) {
		item.enabled = false;
	}
	
	/**
	 * Repair for type 2: posts status 10 with the repair text, starts the app services through
	 * AppBootstrap, then fills the repaired text.
	 */
	private void repairGuardService(SettingsRecord item) {
		sendScanStatus(10, context.getString(R.string.exam_repair_service), 0);
		AppBootstrap.startServices(context);
        fillRepairText(item);
	}
	
	/**
	 * Repair for type 18: writes the preference through the application context.
	 */
	private void repairRealtimeMonitor(SettingsRecord item) {
		TrafficPrefs.putBooleanPref(context.getApplicationContext(), "realtime_monitor", true);
		fillRepairText(item);
	}

	/**
	 * Repair for type 13: starts NetTrafficService and also turns the preference on, since
	 * checkTrafficService needs both.
	 */
	private void repairTrafficService(SettingsRecord item) {
		sendScanStatus(10, context.getString(R.string.exam_repair_service), 0);
		Intent intent = new Intent();
		intent.setClass(context, NetTrafficService.class);
		context.startService(intent);
		TrafficPrefs.putBooleanPref(context, "net_manage_service_status", true);
		fillRepairText(item);
	}

	private void repairAutoUpdate(SettingsRecord item) {
		sendScanStatus(10, context.getString(R.string.exam_repair_service), 0);
		TrafficPrefs.putBooleanPref(context.getApplicationContext(), "autoUpdate", true);
		fillRepairText(item);
	}

	/**
	 * Repair for type 8: reads the process list and its memory use, ends the processes, then
	 * stores the process count in ratio and the freed memory in tag for the repaired text.
	 */
	private void repairSystemClean(SettingsRecord result) {
		sendScanStatus(10, context.getString(R.string.exam_repair_clean_sys), 0);
        int count = 0;
        int memory = 0;
        if (scanner != null) {
            List processDetailList = null;
            // -1 marks a count that was never read; if the remote calls throw before then, the
            // matching failure hooks below run.
            int app = -1;
            int svc = -1;
            try {
                processDetailList = scanner.getProcessList();
                count = processDetailList.size();
                app = scanner.getAppProcessCount();
                svc = scanner.getServiceProcessCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (svc < 0) {
                FileUtils.onServiceCountFailed();
            }
            if (app < 0) {
                FileUtils.onAppCountFailed();
            }
            if (processDetailList != null) {
                for (Iterator iter = processDetailList.iterator(); iter.hasNext(); ) {
                    ProcessDetail detail = (ProcessDetail) iter.next();
                    memory += detail.useMemory;
               }
            }
            try {
                scanner.clearProcesses();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        result.ratio = count;
        // Memory is scaled by 1024 before formatting; a total useMemory of 2048 is passed as
        // 2097152.
        result.tag = FileUtils.formatSize(1024 * memory);
        fillRepairText(result);
	}
	
	/**
	 * Repair for type 9: starts the cache clear and ignores any failure; the tag set from tip
	 * still holds the size shown by fillRepairText.
	 */
	private void repairRubbish(SettingsRecord result) {
		sendScanStatus(10, context.getString(R.string.exam_repair_clean_sys), 0);
		if (scanner != null) {
			try {
				scanner.startCacheClear();
			} catch (Exception e) {
			}
		}
		// Sets the deduction field to the 7 points that checkRubbish assigns.
		result.endTime = 7;
        fillRepairText(result);
	}
	
	/**
	 * Repair for type 10: the item counts as repaired only when no receivers are left after
	 * disabling; otherwise it stays not repaired and ratio keeps the exam count.
	 */
	private void repairAutoStart(SettingsRecord result) {
		sendScanStatus(10, context.getString(R.string.exam_repair_clean_sys), 0);
		int count = optimizer.disableReceivers(true);
		if (optimizer.countReceivers(false) == 0) {
			result.ratio = count;
			fillRepairText(result);
		} else {
			result.enabled = false;
		}
	}
	
	/**
	 * Maps an exam result onto a repair record: level is the exam type ID that repairs dispatch
	 * on, endTime the deduction, ratio the weight, tag the tip and mode the result's level. For a
	 * virus result, ratio is the trojan count and mode the danger count.
	 */
	private void addRepairItem(ExamResultInfo data) {
		SettingsRecord result = new SettingsRecord();
		result.startTime = 1;
		result.level = data.examResultTypeID;
		result.endTime = data.reduceScore;
		result.ratio = data.weight;
		result.tag = data.tip;
		result.mode= data.level;
		if (repairItems == null) {
			repairItems = new ArrayList();
		}
		repairItems.add(result);
	}
	
	/**
	 * Marks the record repaired and fills its title and summary by exam type ID; IDs with no case
	 * keep their old text and are still marked enabled.
	 */
	private void fillRepairText(SettingsRecord item) {
		item.enabled = true;
		switch (item.level) {
		case 2:
			item.title = context.getString(R.string.exam_desp_repaired_guard_service);
			item.summary = context.getString(R.string.exam_already_opened);
			break;
		case 13:
			item.title = context.getString(R.string.exam_desp_repaired_traffic_service);
			item.summary = context.getString(R.string.exam_already_opened);
			break;
		case 15:
			item.title = context.getString(R.string.exam_desp_repaired_auto_update_vdb);
			item.summary = context.getString(R.string.exam_already_opened);
			break;
		case 18:
			item.title = context.getString(R.string.exam_desp_repaired_realtime_monitor);
			item.summary = context.getString(R.string.exam_already_opened);
			break;
		case 8:
			item.title = context.getString(R.string.exam_desp_repaired_kill_progress, (int)item.ratio, item.tag);
			item.summary = context.getString(R.string.exam_desp_repaired_finish);
			break;
		case 9:
			item.title = context.getString(R.string.exam_desp_repaired_cache_file, item.tag);
			item.summary = context.getString(R.string.exam_desp_repaired_finish);
			break;
		case 10:
			item.title = context.getString(R.string.exam_desp_repaired_auto_boot, (int)item.ratio);
			item.summary = context.getString(R.string.exam_desp_repaired_finish);
			break;
		case 16:
			item.title = context.getString(R.string.exam_desp_repaired_auto_clode_scan);
			item.summary = context.getString(R.string.exam_already_opened);
			break;
		case 14:
			// ratio and mode hold the trojan and danger counts, either from addRepairItem or as
			// updated by filterIgnored.
			item.title = describeRepairedVirus((int)item.ratio, item.mode);
			item.summary = context.getString(R.string.exam_desp_repaired_finish);
			break;
		}
	}
	
	/**
	 * Chooses between the combined, danger-only and trojan-only repaired texts by the same rule as
	 * describeVirusFound; both zero gives null.
	 */
	private String describeRepairedVirus(int trojanCount, int dangerCount) {
		String s = null;
		if (trojanCount > 0 && dangerCount > 0){
			s = context.getString(R.string.exam_desp_repaired_trojan_danger, trojanCount, dangerCount);
		} else if (dangerCount > 0){
			s = context.getString(R.string.exam_desp_repaired_danger, dangerCount);
		} else if (trojanCount > 0){
			s = context.getString(R.string.exam_desp_repaired_trojan, trojanCount);
		}
		return s;
	}
	
	public ArrayList getRepairItems() {		
		return repairItems;
	}
	
	public void cancelRepairs() {
		cancelled = true;
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	/**
	 * Resets the cancel flag, then repairs items in list order, checking for cancellation before
	 * each one and posting each record after its repair. Returns false when there is no list or
	 * the run was cancelled; otherwise true.
	 */
	private boolean executeRepairs() {
		if (repairItems != null) {
			cancelled = false;
			for (Iterator i = repairItems.iterator(); i.hasNext();) {
				if (cancelled) {
					 break;
				 }
				SettingsRecord item = (SettingsRecord) i.next();
				// The switch is keyed by the exam type ID that addRepairItem copied into level;
				// IDs with no case are posted unchanged.
				switch (item.level) {
					case 30:
						markNotDone(item);
						break;
					case 14:
						// The virus item is not finished here: it is held in pendingItem until
						// filterIgnored completes it after the user has dealt with the found apps.
						pendingItem = item;
						notifyVirusFound();
						break;
					case 8:
						repairSystemClean(item);
						break;
					case 9:
						repairRubbish(item);
						break;
					case 10:
						repairAutoStart(item);
						break;
					case 16:
						enableAutoCloudScan(item);
						break;
					case 2:
		               // 守护进程是否开启 
						repairGuardService(item);
						break;
					case 13:
						repairTrafficService(item);
						break;
					case 15:
						repairAutoUpdate(item);
						break;
					case 18:
						repairRealtimeMonitor(item);
						break;
				}
				sendRepairResult(item);
			}
			if (cancelled) {
				return false;
			}
			// The closing record with level 1 is sent here only when no virus item is pending;
			// otherwise filterIgnored sends it.
			if (pendingItem == null) {
				SettingsRecord finished = new SettingsRecord();
				finished.level = 1;
				sendRepairResult(finished);
			}
			return true;			
		}
		return false;
	}
	
	/**
	 * A null list returns false without touching the current items; otherwise the old items are
	 * cleared and rebuilt before running.
	 */
	private boolean queueRepairs(List items) {
		boolean success = false;
		if (items == null) {
			success = false;
		} else {
			if (repairItems == null) {
				repairItems = new ArrayList();
			}
			repairItems.clear();

			ExamResultInfo item;
			for (Iterator i = items.iterator(); i.hasNext();) {
				item = (ExamResultInfo) i.next();
				addRepairItem(item);
			}
			success = executeRepairs();
		}		
		return success;
	}
	
	/**
	 * Sends status 3 when the feature is supported and root is available, otherwise status 13,
	 * each with a 100 ms delay value.
	 */
	private void notifyVirusFound() {
		sendScanStatus(10, context.getString(R.string.exam_repair_clena_virus), 0);
		if (FeatureUtil.isSupported() && ShellExecutor.isRootAvailable(context)) {
			FileUtils.log("ExamMain","[service] repairFoundVirusNotice MSG_DO_CLEAN_VIRUS");
			sendScanStatus(3, null, 100);
		} else {
			FileUtils.log("ExamMain","[service] repairFoundVirusNotice MSG_NOTICE_UNINSTALL_VIRUS");
			sendScanStatus(13, null, 100);
		}
	}
	
	/**
	 * Copies the local scan results into SettingsItem entries, or returns null if no scan list
	 * exists.
	 */
	public List getTrojanResults() {
		if (trojanList == null) {
			return null;
		}
		LinkedList result = new LinkedList();
		for (int i = 0; i < trojanList.size(); i++) {
			ScanResult item = (ScanResult) trojanList.get(i);
			// Checks run in order danger, trojan, suspicious, safe, so an entry that is both
			// danger and trojan gets level 1 and an entry matching none gets 0.
			int level = 0;
			if (item.isDanger()) {
				level = 1;
			} else if (item.isTrojan()) {
				level = 3;
			} else if (item.isSuspicious()) {
				level = 2;
			} else if (item.isSafe()) {
				level = 0;
			}
			result.add(new SettingsItem(item.packageName, item.path, true, item.isSelected(), level));
		}
		return result;
	}
	
	/**
	 * Same conversion as getTrojanResults, applied to the cloud scan results.
	 */
	public List getCloudResults() {
		if (cloudVirusList == null) {
			return null;
		}
		LinkedList result = new LinkedList();
		for (int i = 0; i < cloudVirusList.size(); i++) {
			ScanResult item = (ScanResult) cloudVirusList.get(i);
			int level = 0;
			if (item.isDanger()) {
				level = 1;
			} else if (item.isTrojan()) {
				level = 3;
			} else if (item.isSuspicious()) {
				level = 2;
			} else if (item.isSafe()) {
				level = 0;
			}
			result.add(new SettingsItem(item.packageName, item.path, true, item.isSelected(), level));
		}
		return result;
	}
	
	/**
	 * Keeps only the scan entries whose package is still installed in both lists and totals what
	 * remains. If 3 local trojans remain in the list but one app was removed, count becomes 2.
	 */
	public void filterIgnored() {
		int count = 0;
		if (trojanList != null) {
			List filteredList = new LinkedList();			

			ScanResult item;
			for (Iterator i = trojanList.iterator(); i.hasNext(); ) {
				item = (ScanResult) i.next();
				if (PackageUtils.isInstalled(context, item.packageName)) {
					filteredList.add(item);
				}
			}
			trojanList = filteredList;
			count += trojanList.size();
			FileUtils.log("ExamServiceHelper","Malware count = " + trojanList.size());
		}
		
		if (cloudVirusList != null) {
			List filteredList = new LinkedList();			
			ScanResult item;
			for (Iterator i = cloudVirusList.iterator(); i.hasNext(); ) {
				item = (ScanResult) i.next();
				if (PackageUtils.isInstalled(context, item.packageName)) {
					filteredList.add(item);
				}
			}
			cloudVirusList = filteredList;
			count += cloudVirusList.size();
			FileUtils.log("ExamServiceHelper","cloud Malware count = " + cloudVirusList.size());
		}
		
		// With nothing left, the pending virus item is marked repaired; otherwise it keeps the
		// not-repaired state with updated counts, using the cloud list first when it exists. It is
		// then posted and cleared.
		if (pendingItem != null) {
			if (count == 0) {
				fillRepairText(pendingItem);
			} else {
				if (cloudVirusList != null) {
					pendingItem.ratio = countTrojans(cloudVirusList);
					pendingItem.mode = countDanger(cloudVirusList);
				} else {
					pendingItem.ratio = countTrojansCloud(trojanList);
					pendingItem.mode = countDangerCloud(trojanList);
				}
			}
			sendRepairResult(pendingItem);
			pendingItem = null;
		}
		
		// Sends the closing record with level 1 that executeRepairs held back while a virus item
		// was pending.
		if (!cancelled) {
			SettingsRecord finished = new SettingsRecord();
			finished.level = 1;
			sendRepairResult(finished);
		}
	}

    /**
     * Joins grpType, type ID, reduceScore, weight, tip (empty when null) and level with ";" and
     * stores the encoded text in extra; decodeResult reads the same six fields back in this order.
     */
    public void encodeResult(ExamResultInfo result) {
        if (result != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(result.grpType).append(";").append(result.examResultTypeID).append(";").append(result.reduceScore)
                    .append(";").append(result.weight).append(";")
                    .append(result.tip == null ? "" : result.tip).append(";").append(result.level);
            result.extra = FileUtils.encode(sb.toString(), "com.qihoo360.mobilesafe_mobilepad");
        }
    }

    /**
     * Returns null for an empty input, an empty decode or fewer than six fields; each number that
     * fails to parse becomes 0.
     */
    public ExamResultInfo decodeResult(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            String outcome = FileUtils.decode(extra, "com.qihoo360.mobilesafe_mobilepad");
            if (!TextUtils.isEmpty(outcome)) {
                String[] result = outcome.split(";");
                if (result.length >= 6) {
                    ExamResultInfo info = new ExamResultInfo();
                    info.grpType = FileUtils.parseInt(result[0], 0);
                    info.examResultTypeID = FileUtils.parseInt(result[1], 0);
                    info.reduceScore = FileUtils.parseInt(result[2], 0);
                    info.weight = FileUtils.parseInt(result[3], 0);
                    info.tip = result[4];
                    info.level = FileUtils.parseInt(result[5], 0);
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Lock that scanLocalVirus waits on and scanCallback notifies once the local scan has
     * answered.
     */
    final Object scanLock = new Object();
    /** Set by the callbacks under their lock once the engine has answered. */
    boolean scanDone;
    /**
     * Same role as scanDone, for the cloud scan and cloudLock.
     */
    boolean cloudDone;
    final ScanCallbackStub scanCallback = new ExamProgressCallback(this);
    
    final Object cloudLock = new Object();
    final CloudScanCallbackStub cloudCallback = new ExamFinishCallback(this);
	/**
	 * Virus repair record waiting for filterIgnored; while it is set, executeRepairs skips its
	 * closing record.
	 */
	SettingsRecord pendingItem = null;
	/**
	 * Packages for the cloud scan; when null, runCloudScan does nothing and finishScan reports
	 * from the local scan.
	 */
	List cloudScanTargets = null;
	/**
	 * Gets the cache clean service as its listener just before each cloud scan starts.
	 */
	final ProcessClearHelper logger = new ProcessClearHelper("ExamServiceHelper");

}
