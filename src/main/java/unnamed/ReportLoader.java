/*
 * Loads the data the traffic report shows and then posts message 5 so ReportHandler refreshes it.
 * Mobile traffic (type 0) and wifi traffic (type 1) go through the same steps: a total, a range
 * total, a daily list of Floats, its peak and an average. Between the two, the monthly quota is
 * turned into a per-day line.
 */
package unnamed;

import android.os.Handler;

import com.qihoo360.mobilesafe.netmgr.NetMgrReport;

public class ReportLoader implements Runnable {

    final NetMgrReport report;

    public ReportLoader(NetMgrReport _this) {
        report = _this;
    }

    @Override
    public void run() {
        NetMgrReport.setAppList(report, NetMgrReport.loadAppList(report));
        NetMgrReport.setMobileTotal(report,
                NetMgrReport.getTrafficStats(report).getTrafficForDays(0, -1, 0));
        NetMgrReport.setMobileRangeTotal(report,
                NetMgrReport.getTrafficStats(report).getTrafficForDays(0, -1, NetMgrReport.getRange(report) - 1));
        report.mobileDailyList = NetMgrReport.getTrafficStats(report).getDailyTraffic(0, NetMgrReport.getRange(report));
        // setMobileMax is called only when a day exceeds the stored value, so the result is the
        // larger of the earlier max and this run's peak.
        for (int i = 0; i < report.mobileDailyList.size(); i++) {
            if (((Float) report.mobileDailyList.get(i)).floatValue() > NetMgrReport.getMobileMax(report)) {
                NetMgrReport.setMobileMax(report, ((Float) report.mobileDailyList.get(i)).floatValue());
            }
        }
        // The average requires a non-empty daily list and a positive day count, which also avoids
        // dividing by zero; otherwise the earlier average stays.
        if (report.mobileDailyList.size() != 0 && NetMgrReport.getDayCount(report) > 0) {
            NetMgrReport.setMobileAverage(report, (float) (NetMgrReport.getMobileSum(report) / NetMgrReport.getDayCount(report)));
        }

        int quotaKb = NetmgrPrefs.getMonthQuota(NetMgrReport.getContext(report));
        // A quota of zero or less gives a dailyLine of 0, which ReportHandler treats as no line.
        if (quotaKb <= 0) {
            NetMgrReport.setDailyLine(report, 0l);
        } else {
            // Integer math, truncating: 300 gives 300 × 1024 / 30 = 10240; the six-digit maximum
            // 999999 × 1024 = 1023998976 still fits an int.
            NetMgrReport.setDailyLine(report, (long) (quotaKb * 1024
                    / NetMgrReport.getMonthDays(report)));
        }

        NetMgrReport.setWifiTotal(report,
                NetMgrReport.getTrafficStats(report).getTrafficForDays(1, -1, 0));
        NetMgrReport.setWifiRangeTotal(report,
                NetMgrReport.getTrafficStats(report).getTrafficForDays(1, -1, NetMgrReport.getRange(report) - 1));
        report.wifiDailyList = NetMgrReport.getTrafficStats(report).getDailyTraffic(1, NetMgrReport.getRange(report));
        for (int i1 = 0; i1 < report.wifiDailyList.size(); i1++) {
            if (((Float) report.wifiDailyList.get(i1)).floatValue() > NetMgrReport.getWifiMax(report)) {
                NetMgrReport.setWifiMax(report, ((Float) report.wifiDailyList.get(i1)).floatValue());
            }
        }
        if (report.wifiDailyList.size() != 0 && NetMgrReport.getDayCount(report) > 0) {
            NetMgrReport.setWifiAverage(report, (float) (NetMgrReport.getWifiSum(report) / NetMgrReport.getDayCount(report)));
        }

        Handler handler = NetMgrReport.getHandler(report);
        // Message 5 makes ReportHandler refresh the data and then update the line through message
        // 3.
        handler.sendEmptyMessageDelayed(5, 0L);
    }
}
