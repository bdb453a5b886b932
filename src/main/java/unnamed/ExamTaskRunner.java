/*
 * Implements the exam binder interface for an ExamService and drives the exam. startExam runs
 * ExamFullRunnable on a thread kept in the service, which calls the run methods in turn. Each
 * run...Check returns null without an engine or during an engine scan; otherwise it posts a tip,
 * runs the engine check and posts the result. startScan, scanPaths and scanApps share scanThread
 * and the scanning flag, and refuse to start while the exam thread or an earlier scan thread is
 * alive. Results go out as numbered engine messages and as the exam_time, exam_level and
 * exam_score preferences that getSummary reads back.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.RemoteException;

import com.qihoo360.mobilesafe.service.ExamService;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ExamTaskRunner extends ServiceStubProxy {
    /**
     * The engine, cache service, callbacks and exam thread all live on this service and are
     * re-read through ExamService's static accessors on every use.
     */
    final ExamService service;

    public ExamTaskRunner(ExamService service) {
        this.service = service;
    }

    /**
     * At most one ExamToggleTask is held; getResults and stop cancel it before dropping it.
     */
    private ExamToggleTask task = null;

    /**
     * The one thread shared by startScan, scanPaths and scanApps; a new scan starts only after it
     * has died.
     */
    private Thread scanThread = null;

    @Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		// Every incoming transaction passes CallerVerifier.check before it is dispatched.
		CallerVerifier.check("ExamService");
		return super.onTransact(code, data, reply, flags);
	}

    /**
     * Registration failures are printed and swallowed, while removeListener lets its failures
     * propagate to the caller.
     */
    @Override
	public void addListener(ExamListener listener) {
		try {
			ExamService.getCallbacks(service).register(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void removeListener(ExamListener listener) {
		ExamService.getCallbacks(service).unregister(listener);
	}

	/**
	 * Starts only when no exam thread is stored or the stored one has ended; otherwise it returns
	 * false and leaves the daemon mode and owner name as they were.
	 */
	@Override
	public boolean startExam(String path, boolean isDaemon) {
		if (null == ExamService.getThread(service) || !isRunning()) {
			ExamService.setDaemonMode(service, isDaemon);
			if (null != ExamService.getEngine(service))
				ExamService.getEngine(service).setOwnerName(path);
			// A fresh Thread wraps the shared taskRunnable each time, because a finished Thread
			// cannot be started again.
			ExamService.setThread(service, new Thread(taskRunnable));
			ExamService.getThread(service).start();
			return true;
		} else
			return false;
	}

	/**
	 * Holds nothing but this runner, so every exam run reuses the same instance.
	 */
	private Runnable taskRunnable = new ExamFullRunnable(this);

    /**
     * Cancels any earlier task so only the latest request stays live, then starts a new one with a
     * single empty-string argument.
     */
    @Override
	public void getResults(boolean keywords) {
		if (null != task) {
			task.cancel(true);
			task = null;
		}

		task = new ExamToggleTask(this, keywords);
		task.execute(new String[] { "" });
	}

	/**
	 * Cancels the engine scan, the results task and the exam thread in that order, then posts
	 * message 6 even if nothing ran. Clearing the stored thread lets startExam begin again at
	 * once.
	 */
	@Override
	public void stop() {
		if (null != ExamService.getEngine(service))
			ExamService.getEngine(service).cancelScan();
		if (null != task) {
			task.cancel(true);
			task = null;
		}
		if (null != ExamService.getThread(service)) {
			ExamService.getThread(service).interrupt();
			ExamService.setThread(service, null);
		}

		sendStopMessage();
	}

    /**
     * Scores appCount against the distinct launcher packages. count is their total minus one, or
     * 30 when that is zero or less, and 5 more points drop when cpuRatio exceeds 90. The result is
     * not clamped.
     */
    private int calcScore(int appCount, int cpuRatio) {
        // 获取手机中所有安装的应用信息
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolves = service.getPackageManager().queryIntentActivities(intent,
                0);
        HashSet<String> pkgs = new HashSet<String>();
        for (ResolveInfo info : resolves) {
            if (null != info.activityInfo)
                pkgs.add(info.activityInfo.packageName);
        }

        int count = pkgs.size() - 1;
        count = count > 0 ? count : 30;

        int w = 0;
        if (cpuRatio > 90)
            w = 5;

        // Integer division: appCount 10 with 41 packages gives count 40 and 850/40 = 21, so the
        // score is 79, or 74 at 95% CPU.
        int score = appCount * 85 / count;
        score = 100 - score - w;
        return score;
    }

    /**
     * Builds the counters that runMemoryCheck passes to the engine. added gets the free space and
     * removed gets 100 minus the used percent. updated and total are filled only when count is
     * true; otherwise they stay as the ScanCounters constructor left them.
     */
    private final ScanCounters collectStatus(boolean count) {
        ScanCounters res = new ScanCounters(this);
        res.skipped = 0;
        if (null != ExamService.getCacheService(service)) {
            try {
                List<ProcessDetail> appInfoList = ExamService.getCacheService(service)
                        .getProcessList();
                for (ProcessDetail detail : appInfoList) {
                    if (!detail.shouldBeSelected())
                        continue;
                    // The first selectable process sets skipped to the whole list size and ends
                    // the loop. No selectable process, no cache service or a RemoteException
                    // leaves it at 0.
                    res.skipped = appInfoList.size();
                    break;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        res.added = FileUtils.getAvailableSpace();
        res.removed = 100 - FileUtils.getUsedPercent();

        if (count) {

            res.updated  = (int) DeviceDetector.getCpuUsage();

            // With skipped 0, calcScore gets -1: for count 40, -85/40 truncates to -2, giving 102
            // before the CPU deduction.
            res.total = calcScore(res.skipped - 1, res.updated);
        }
        return res;
    }

	/**
	 * Outside a scan it posts the tip twice: as message 1 with a group-7 ExamResultInfo, and as
	 * message 4 with the plain text. During a scan it cancels pending messages 1 and 4 instead.
	 */
	private void showTaskMessage(String tip) {
		if (null != ExamService.getEngine(service)) {
			if (!ExamService.getEngine(service).isScanning()) {
				ExamResultInfo info = new ExamResultInfo();
				info.grpType = 7;

				info.description = tip;
				ExamService.getEngine(service).postMessage(
						1, info, 0, null,
						0);
				ExamService.getEngine(service).postMessage(
						4, null, 0, tip, 0);
			} else {
				ExamService.getEngine(service).cancelMessages(
						1);
				ExamService.getEngine(service).cancelMessages(
						4);
			}
		}
	}

    /**
     * Posts the info as given, null included, as message 1; during a scan it cancels pending
     * message 1 instead.
     */
    private void reportResult(ExamResultInfo info) {
        if (null != ExamService.getEngine(service)) {
            if (!ExamService.getEngine(service).isScanning())
                ExamService.getEngine(service).postMessage(1, info, 0,
                        null, 0);
            else
                ExamService.getEngine(service).cancelMessages(1);
        }
    }

    /**
     * Level is 2 for a level-2 repair item or a non-empty issue list as hasIssues defines it, 1
     * for other repair items only, else 0. Without an engine it still saves level 0 and score 100
     * but posts no message 5.
     */
    final void reportSummary() {
        int result = 0;
        if (hasVirus() || hasIssues())
            result = 2;
        else if (getVirusCount() > 0)
            result = 1;

        int score = computeScore();
        saveExamResult(result, score);

        String summary = buildSummary();
        if (null != ExamService.getEngine(service))
            ExamService.getEngine(service).postMessage(5, null, score,
                    summary, 0);
    }

	/**
	 * The issue and virus branches build the same two lines; only the problem-free case splits, on
	 * whether any repair items exist.
	 */
	private String buildSummary() {
		String summary = "";
		if (hasIssues()) {
			summary = service
					.getString(R.string.exam_found_virus_for_daemon);
			summary += "\n";
			summary += service
					.getString(R.string.exam_need_repair_for_daemon);
		} else if (hasVirus()) {
			summary = service
					.getString(R.string.exam_found_virus_for_daemon);
			summary += "\n";
			summary += service
					.getString(R.string.exam_need_repair_for_daemon);
		} else {
			if (getVirusCount() > 0) {
				summary = service
						.getString(R.string.exam_score_option_for_daemon);
				summary += "\n";
				summary += service
						.getString(R.string.exam_score_option_more_for_daemon);
			} else {
				summary = service
						.getString(R.string.exam_score_good_for_daemon);
				summary += "\n";
				summary += service
						.getString(R.string.exam_please_keep_for_daemon);
			}
		}

		return summary;
	}

    /**
     * Builds title and advice from the last saved exam. No stored time, a time not in the past, or
     * over 15 whole days gives the never-examed text, and 3 to 15 days gives a days-ago sentence.
     * Otherwise the stored score decides: 0, less or missing means never examed, exactly 100 means
     * good, other values from 60 up mean optimisable, and the rest mean danger.
     */
    private String buildExamSummary() {
        ExamService c = service;
        long time = TrafficPrefs.getLongPref(c, "exam_time", 0L);
        long delta = System.currentTimeMillis() - time;

        String title = "";
        String desc = "";

        if (time <= 0 || delta <= 0) {
            title = service
                    .getString(R.string.exam_never_examed);
			title = joinMessage(title, null, null);
            desc = service.getString(R.string.exam_suggest_6);
        } else {
            // Whole days by integer division, so 2 days 23 hours counts as 2 and stays in the
            // score branch.
            delta = delta / (1000 * 60 * 60 * 24);// 天数
            if (delta > 15) {
                title = service.getString(R.string.exam_never_examed);
				title = joinMessage(title, null, null);
                desc = service.getString(R.string.exam_suggest_6);
            } else if (delta >= 3) {
                String head = service.getString(R.string.exam_long_time_examed_1);
                String days = String.format(" %d ", delta);
                String tail = service.getString(R.string.exam_long_time_examed_2);
                desc = service.getString(R.string.exam_suggest_2);
				title = joinMessage(head, days, tail);
            } else {
                int score = TrafficPrefs.getIntPref(c, "exam_score", -1);
                if (score <= 0) {
                    title = service.getString(R.string.exam_never_examed);
                    desc = service.getString(R.string.exam_suggest_6);
                } else if (score == 100) {
                    title = service
                            .getString(R.string.exam_examed_good_for_daemon);
                    desc = service
                            .getString(R.string.exam_suggest_good_for_daemon);
                } else if (score >= 60) {
                    title = service
                            .getString(R.string.exam_examed_opti_for_daemon);
                    desc = service
                            .getString(R.string.exam_suggest_opti_for_daemon);
                } else {
                    title = service
                            .getString(R.string.exam_examed_danger_for_daemon);
                    desc = service
                            .getString(R.string.exam_suggest_danger_for_daemon);
                }
            }
        }

		return title + "\n" + desc;
	}

	@Override
	public List getVirusList() {
		List list = null;
		if (null != ExamService.getEngine(service)) {
			list = ExamService.getEngine(service).getTrojanResults();
		}
		return list;
	}

	@Override
	public List getIssueList() {
		List list = null;
		if (null != ExamService.getEngine(service)) {
			list = ExamService.getEngine(service).getCloudResults();
		}
		return list;
	}

	@Override
	public void resetResults() {
		if (null != ExamService.getEngine(service)) {
			ExamService.getEngine(service).filterIgnored();
		}
	}

    /**
     * Covers only the exam thread; scans are tracked separately by scanThread and the scanning
     * flag.
     */
    @Override
	public boolean isRunning() {
		if (null != ExamService.getThread(service)) {
			return ExamService.getThread(service).isAlive();
		} else
			return false;
	}

	/**
	 * Days and tail are appended only when both are non-null, so the calls with nulls return head
	 * unchanged.
	 */
	private String joinMessage(String head, String days, String tail) {
		StringBuilder sb = new StringBuilder(head);
		if (null != days && null != tail) {
			sb.append(days);
			sb.append(tail);
		}

		return sb.toString();
	}

    private void saveExamResult(int result, int score) {
        TrafficPrefs.putLongPref(service, "exam_time", System.currentTimeMillis());
        TrafficPrefs.putIntPref(service, "exam_level", result);
        TrafficPrefs.putIntPref(service, "exam_score", score);
    }

	private int getVirusCount() {
		if (null == ExamService.getEngine(service) || null == ExamService.getEngine(service)
				.getRepairItems())
			return 0;
		return ExamService.getEngine(service).getRepairItems().size();
	}

	/**
	 * True as soon as one repair item has level 2. The cast needs getRepairItems to return an
	 * ArrayList.
	 */
	private boolean hasVirus() {
		if (null == ExamService.getEngine(service)
				|| null == ExamService.getEngine(service))
			return false;
		ArrayList<SettingsRecord> records = (ArrayList<SettingsRecord>) ExamService.getEngine(service)
				.getRepairItems();

		if (null == records)
			return false;

		for (SettingsRecord record : records) {
			if (2 != record.level)
				continue;

			return true;
		}

		return false;
	}

	/**
	 * The trojan list is checked only when the cloud list is null. An empty but non-null cloud
	 * list gives false whatever the trojan list holds.
	 */
	private boolean hasIssues() {
		if (null == ExamService.getEngine(service))
			return false;

		List infos = ExamService.getEngine(service)
				.getCloudResults();
		if (null != infos)
			return infos.size() > 0;
		else {
			infos = ExamService.getEngine(service).getTrojanResults();
			return null != infos && infos.size() > 0;
		}
	}

	/**
	 * Subtracts each repair item's positive endTime from 100 and clamps at 0. endTime values 10, 0
	 * and 25 give 65, while 60 and 70 give 0.
	 */
	private int computeScore() {
		if (null == ExamService.getEngine(service) ||
				null == ExamService.getEngine(service).getRepairItems())
			return 100;

		ArrayList<SettingsRecord> records = (ArrayList<SettingsRecord>) ExamService.getEngine(service).getRepairItems();
		int score = 100;
		for (SettingsRecord record : records)
			score = (record.endTime > 0) ? (score - record.endTime) : score;

		if (score < 0)
			score = 0;

		return score;
	}

	private void sendStopMessage() {
		if (null != ExamService.getEngine(service)) {
			ExamService.getEngine(service).postMessage(
					6, null, 0, null, 0);
		}
	}

    final void sendTaskStart(String date) {
        if (null != ExamService.getEngine(service)) {
            ExamService.getEngine(service).postMessage(7, null, 0, date,
                    0);
        }
    }

    final void sendTaskEnd(String date) {
        if (null != ExamService.getEngine(service)) {
            ExamService.getEngine(service).postMessage(8, null, 0, date, 0);
        }
    }

    final void startSession() {
        if (null != ExamService.getEngine(service)) {
            ExamService.getEngine(service).resetScan();
        }
    }

    final void finishSession() {
        if (null != ExamService.getEngine(service)) {
            ExamService.getEngine(service).notifyUpdate();
        }
    }

    /**
     * Returns null without an engine or during an engine scan; the other run...Check methods
     * follow this same tip, check and report pattern.
     */
    final ExamResultInfo runServiceCheck() {
        ExamResultInfo info = null;
        if (null != ExamService.getEngine(service))
        {
            if (!ExamService.getEngine(service).isScanning())
            {
                showTaskMessage(service
                        .getString(R.string.exam_task_check_service));
                info = ExamService.getEngine(service).checkGuardService();
                reportResult(info);
            }
        }

        return info;
    }

    final ExamResultInfo runAutoUpdateCheck() {
        ExamResultInfo info = null;
        if (null != ExamService.getEngine(service))
        {
            if (!ExamService.getEngine(service).isScanning())
            {
                showTaskMessage(service
                        .getString(R.string.exam_task_check_enable_auto_update));
                info = ExamService.getEngine(service).checkAutoUpdate();
                reportResult(info);
            }
        }

        return info;
    }

    final ExamResultInfo runMonitorCheck() {
        ExamResultInfo info = null;
        if (null != ExamService.getEngine(service))
        {
            if (!ExamService.getEngine(service).isScanning())
            {
                showTaskMessage(service
                        .getString(R.string.exam_task_realtime_monitor));
                info = ExamService.getEngine(service).checkRealtimeMonitor();
                reportResult(info);
            }
        }

        return info;
    }

    final ExamResultInfo runTrafficCheck() {
		ExamResultInfo info = null;
		if (null != ExamService.getEngine(service))
		{
			if (!ExamService.getEngine(service).isScanning())
			{
				showTaskMessage(service
						.getString(R.string.exam_task_traffic_service));
				info = ExamService.getEngine(service).checkTrafficService();
				reportResult(info);
			}
		}

		return info;
	}

	final ExamResultInfo runMemoryCheck() {
		ExamResultInfo info = null;
		if (null != ExamService.getEngine(service))
		{
			if (!ExamService.getEngine(service).isScanning())
			{
				showTaskMessage(service.getString(R.string.exam_task_check_memory));
                // collectStatus(true) is needed so total holds the calcScore result the engine
                // receives.
                ScanCounters counters = collectStatus(true);
                if (null != counters) {
                    boolean cleanup = false;
                    if (null != ExamService.getCacheService(service)) {
                        try {
                            cleanup = ExamService.getCacheService(service).isAutoClean();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    info = ExamService.getEngine(service).checkMemory(cleanup,
                            counters.skipped, counters.removed,
                            counters.total);
                }
                reportResult(info);
            }
		}

		return info;
	}

	final ExamResultInfo runRubbishCheck() {
		ExamResultInfo info = null;
		if (null != ExamService.getEngine(service))
		{
			if (!ExamService.getEngine(service).isScanning())
			{
				showTaskMessage(service.getString(R.string.exam_task_find_rubbish_file));
				info = ExamService.getEngine(this.service).checkRubbish(ExamService.getCacheService(service));
				reportResult(info);
			}
		}

		return info;
	}

	final ExamResultInfo runBootSpeedCheck() {
		ExamResultInfo info = null;
		if (null != ExamService.getEngine(service)) {
			if (!ExamService.getEngine(service).isScanning()) {
				// When ShellExecutor.isSupported is false the whole check is skipped: no tip, no
				// message, and null is returned.
				boolean ret = ShellExecutor
						.isSupported(this.service.getApplicationContext());
				if (ret) {
					showTaskMessage(service
							.getString(R.string.exam_task_speed_boot));
					info = ExamService.getEngine(service).checkAutoStart();
					reportResult(info);
				}
			}
		}

		return info;
	}

	/**
	 * Set true by each scan starter before its thread starts and cleared in ExamScanRunnable's
	 * finally. isScanning returns this flag, not the engine's own scan state.
	 */
	boolean scanning = false;
	/**
	 * Returns the engine's local scan result, or 0 when skipped. Unlike the checks, it posts only
	 * the tip and no result message.
	 */
	final int runVirusScan() {
		int result = 0;
		if (null != ExamService.getEngine(service)) {
			if (!ExamService.getEngine(service).isScanning()) {
				showTaskMessage(service
						.getString(R.string.exam_task_scan_virus));
				result = ExamService.getEngine(service).runLocalScan();
			}
		}

		return result;
	}

    /**
     * Runs last in ExamFullRunnable, passing the service's scan settings to requestCloudScan
     * unless the engine is scanning.
     */
    final void applyScanSettings() {
        if (null != ExamService.getEngine(service)) {
            if (!ExamService.getEngine(service).isScanning()) {
                ExamService.getEngine(service).requestCloudScan(ExamService.getScanSettings(service));
            }
        }
    }

	final void finishExam() {
		if (null != ExamService.getEngine(service)) {
			if (!ExamService.getEngine(service).isScanning()) {
				ExamService.getEngine(service).checkCloudScanSetting();
			}
		}
	}

	@Override
	public boolean isScanning() {
		return this.scanning;
	}

	@Override
	public void stopEngine() {
		if (null != ExamService.getEngine(service))
			ExamService.getEngine(service).cancelRepairs();
	}

	@Override
	public boolean startScan(String path) {
		// A scan needs the engine records list to exist, and it starts only when isRunning reports
		// no exam thread alive and no earlier scan thread is still alive.
		if (null != ExamService.getEngine(service)
				&& null != ExamService.getEngine(service).getRepairItems())
		{
			if (!isRunning() && (null == scanThread || !scanThread.isAlive())) {
				// scanning is set before the thread starts, so isScanning is already true when
				// this returns true.
				this.scanning = true;
				scanThread = new Thread(new ExamScanRunnable(this, path));
				scanThread.start();
				return true;
			}

			return false;
		}

		return false;
	}

    /**
     * Needs a non-null paths list rather than existing repair items, and uses the same thread
     * guard as startScan.
     */
    @Override
    public boolean scanPaths(String date, List paths) {
        if (null != ExamService.getEngine(service)
                && null != paths) {
            if (!isRunning() && (null == scanThread || !scanThread.isAlive())) {
                this.scanning = true;
                scanThread = new Thread(new ExamReportRunnable(this, date, paths));
                scanThread.start();
                return true;
            }

            return false;
        }
        return false;
    }

    @Override
    public void saveResult(int result, int score) {
        saveExamResult(result, score);
    }

    @Override
    public int getMode() {
        return 1;
    }

    @Override
    public boolean scanApps(String data, List paths) {
        if (null != ExamService.getEngine(service)
                && null != paths) {
            if (!isRunning() && (null == scanThread || !scanThread.isAlive())) {
                this.scanning = true;
                scanThread = new Thread(new ExamBatchRunnable(this, paths, data));
                scanThread.start();
                return true;
            }

            return false;
        }
        return false;
    }

    @Override
    public String getSummary() {
        return buildExamSummary();
    }
}
