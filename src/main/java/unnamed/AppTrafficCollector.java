/*
 * Collects per-app byte counts for launcher apps from the kernel's per-uid statistics and stores
 * them, either as dated report rows through the traffic DAO or as per-package baselines in
 * preferences. One shared instance holds the listener list and the current CollectThread.
 * startCollect launches that thread when none is recorded. The thread calls isNewDay, which also
 * sets lastDate, then collectTraffic with that result, then reads back today's rows sorted by
 * total. Because lastDate is only set in isNewDay, collectTraffic must run after it for rows to
 * carry a date.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AppTrafficCollector {

	private Context context;
	private SimpleDateFormat dateFormat;
	private PackageManager packageManager;
	private static AppTrafficCollector instance;
	/**
	 * Today's date as yyyyMMdd, set by isNewDay and stamped on each row that collectTraffic saves;
	 * it is null until isNewDay first runs.
	 */
	private String lastDate;
	/**
	 * TrafficListener objects that CollectThread notifies when a pass starts and when it ends.
	 */
	ArrayList listeners;
	/**
	 * The thread collecting now; CollectThread sets it back to null when it finishes, and
	 * startCollect reads null as meaning none is running.
	 */
	CollectThread collectThread;

	public synchronized void addListener(TrafficListener listener) {
		// A listener that is already present is ignored, so each one gets every event once.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public synchronized void removeListener(TrafficListener trafficlistener) {
		if (listeners.contains(trafficlistener))
			listeners.remove(trafficlistener);
	}

	private AppTrafficCollector(Context context) {
		listeners = new ArrayList();
		collectThread = null;
		this.context = context;
		dateFormat = new SimpleDateFormat("yyyyMMdd");
		packageManager = this.context.getPackageManager();
	}

	/**
	 * Keeps the Context from the first call; later calls get the same instance, whatever context
	 * they pass.
	 */
	public static synchronized AppTrafficCollector getInstance(Context context) {
		if (instance == null)
			instance = new AppTrafficCollector(context);
		return instance;
	}

	public void startCollect() {
		if (collectThread == null) {
			collectThread = new CollectThread(this);
			collectThread.start();
		}
	}

	/**
	 * Passes both strings to the DAO's deleteReports; nothing else is written here.
	 */
	public void saveRecord(String s, String s1) {
		TrafficDao tdm = TrafficManager.getInstance(context);
		tdm.deleteReports(s, s1);
	}

	/**
	 * Returns true when no date is stored yet or the stored yyyyMMdd differs from today's, and in
	 * both cases stores today's date; a second call on the same day therefore returns false.
	 */
	final boolean isNewDay() {
		String oldDate = NetmgrPrefs.getLastUpdateDbTime(context);
		lastDate = dateFormat.format(Long.valueOf(System.currentTimeMillis()));
		boolean flag;
		if (oldDate == null) {
			NetmgrPrefs.setLastUpdateDbTime(context, lastDate);
			flag = true;
		} else if (!lastDate.equals(oldDate)) {
			NetmgrPrefs.setLastUpdateDbTime(context, lastDate);
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Returns false and touches nothing when /proc/uid_stat is missing. Otherwise it measures each
	 * launcher package once and saves a report for apps with at least 1024 bytes in total that
	 * hold INTERNET, passing the new-day flag to saveReport. Amounts are in KB: 3072 bytes
	 * received and 1024 sent give total 4.0, rx 3.0, tx 1.0.
	 */
	boolean collectTraffic(boolean flag) {
		boolean flag1;
		if (!(new File("/proc/uid_stat")).exists()) {
			flag1 = false;
		} else {
			PackageManager packagemanager = context.getPackageManager();
			TrafficDao trafficDao = TrafficManager.getInstance(context);
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			List list = null;
			try {
				list = packagemanager.queryIntentActivities(intent, 0);
			} catch (Exception exception) {
				// If the query throws, the list is empty, nothing is saved, and the method still
				// returns true.
				list = new ArrayList(1);
			}
			ArrayList arraylist = new ArrayList();
			// Each row's setUid receives this network type code, not the app's uid.
			int uid = NetworkTypeUtils.getNetworkType(context);
			Iterator iter = list.iterator();
			do {
				if (!iter.hasNext())
					break;
				ResolveInfo resolveinfo = (ResolveInfo) iter.next();
				android.content.pm.ActivityInfo activityinfo = resolveinfo.activityInfo;
				String s = activityinfo.packageName;
				// Several launcher activities can share one package; only the first is measured,
				// since the counters are per uid.
				if (!arraylist.contains(s)) {
					arraylist.add(s);
					long l, l1;
					l = NetworkTypeUtils.getUidRxBytes(activityinfo.applicationInfo.uid);
					// An rx reading of -1 skips the app, and tx is read only after rx succeeds.
					if (l != -1L) {
						l1 = NetworkTypeUtils.getUidTxBytes(activityinfo.applicationInfo.uid);
						// A checkPermission result of 0 is PackageManager.PERMISSION_GRANTED.
						if (l + l1 >= 1024L
								&& packagemanager.checkPermission(
										"android.permission.INTERNET", s) == 0) {
							AppTrafficInfo trafficInfo = new AppTrafficInfo();
							trafficInfo.setUid(uid);
							trafficInfo.setPackageName(s);
							trafficInfo.setLabel(activityinfo.loadLabel(packageManager).toString());
							trafficInfo.setIcon(activityinfo.applicationInfo.icon);
							trafficInfo.setTotal((float) (l + l1) / 1024.0F);
							trafficInfo.setRx((float) l / 1024.0F);
							trafficInfo.setTx((float) l1 / 1024.0F);
							trafficInfo.setDate(lastDate);
							trafficDao.saveReport(context, trafficInfo, flag);
						}
					}
				}
			} while (true);
			flag1 = true;
		}
		return flag1;
	}

	/**
	 * Uses the same scan and filters as collectTraffic. Each qualifying package's current total,
	 * rx and tx in KB become its baseline in preferences, replacing any earlier one; no date or
	 * new-day check is involved.
	 */
	public boolean collectAppTraffic() {
		boolean flag1;
		if (!(new File("/proc/uid_stat")).exists()) {
			flag1 = false;
		} else {
			PackageManager packagemanager = context.getPackageManager();
			TrafficManager.getInstance(context);
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			List list = null;
			try {
				list = packagemanager.queryIntentActivities(intent, 0);
			} catch (Exception exception) {
				list = new ArrayList(1);
			}
			ArrayList arraylist = new ArrayList();
			Iterator iter = list.iterator();
			do {
				if (!iter.hasNext())
					break;
				ResolveInfo resolveinfo = (ResolveInfo) iter.next();
				android.content.pm.ActivityInfo activityinfo = resolveinfo.activityInfo;
				String s = activityinfo.packageName;
				if (!arraylist.contains(s)) {
					arraylist.add(s);
					long l, l1;
					l = NetworkTypeUtils.getUidRxBytes(activityinfo.applicationInfo.uid);
					if (l != -1L) {
						l1 = NetworkTypeUtils.getUidTxBytes(activityinfo.applicationInfo.uid);
						if (l + l1 >= 1024L
								&& packagemanager.checkPermission(
										"android.permission.INTERNET", s) == 0)
							NetmgrPrefs.saveTrafficBase(context, s,
									(float) (l + l1) / 1024.0F, (float) l / 1024.0F,
									(float) l1 / 1024.0F);
					}
				}
			} while (true);
			flag1 = true;
		}
		return flag1;
	}

	/**
	 * Reads today's rows, with columns 0 to 6 being uid, package, label, icon, total, rx and tx,
	 * into AppTrafficInfo objects and sorts them by total, largest first. A null or empty cursor
	 * gives an empty list, and date stays unset on each object.
	 */
	public ArrayList queryTodayRecords() {
		String s = dateFormat.format(Calendar.getInstance().getTime());
		TrafficDao tdm = TrafficManager.getInstance(context);
		Cursor mCursor = tdm.queryReport(s);
		ArrayList arraylist = new ArrayList();
		if (mCursor != null && mCursor.moveToFirst())
			do {
				int i = mCursor.getInt(0);
				String s1 = mCursor.getString(1);
				String s2 = mCursor.getString(2);
				int j = mCursor.getInt(3);
				double d = mCursor.getDouble(4);
				double d1 = mCursor.getDouble(5);
				double d2 = mCursor.getDouble(6);
				AppTrafficInfo trafficInfo = new AppTrafficInfo();
				trafficInfo.setUid(i);
				trafficInfo.setPackageName(s1);
				trafficInfo.setLabel(s2);
				trafficInfo.setIcon(j);
				trafficInfo.setTotal(d);
				trafficInfo.setRx(d1);
				trafficInfo.setTx(d2);
				arraylist.add(trafficInfo);
			} while (mCursor.moveToNext());
		if (mCursor != null)
			mCursor.close();
		Comparator comparator = new TrafficComparator(this);
		// Requests the JDK's legacy merge sort for Collections.sort. The property is process-wide
		// and is set again on every call.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(arraylist, comparator);
		return arraylist;
	}
}
