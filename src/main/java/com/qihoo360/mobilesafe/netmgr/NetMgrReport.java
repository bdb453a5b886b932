package com.qihoo360.mobilesafe.netmgr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppTrafficCollector;
import unnamed.FileSizeFormatter;
import unnamed.ReportAdapter;
import unnamed.ReportHandler;
import unnamed.ReportLoader;
import unnamed.TrafficDao;
import unnamed.TrafficListener;
import unnamed.TrafficManager;

/**
 * Traffic report: today's and the last 30 days' mobile or Wi-Fi use, its daily peak and average
 * against the quota's daily budget, and today's apps by traffic, largest first. ReportLoader reads
 * the traffic store off the UI thread; the app counters are collected first.
 */
public class NetMgrReport extends PadScrollActivity implements TrafficListener, View.OnClickListener {

    private static final int RANGE = 30;

    public List mobileDailyList = new ArrayList();
    public List wifiDailyList = new ArrayList();

    private Context context;
    private final Handler handler = new ReportHandler(this);
    private TrafficDao trafficStats;
    private ArrayList appList = new ArrayList();
    private ReportAdapter adapter;
    private LayoutInflater inflater;
    private PackageManager cachedPackageManager;
    private int netType;
    private double mobileTotal, wifiTotal, mobileRangeTotal, wifiRangeTotal;
    private float mobileMax, wifiMax, mobileAverage, wifiAverage;
    private long dailyLine;
    private TextView lineView;
    private TextView summaryView;
    private ListView reportList;

    public static ArrayList getAppList(NetMgrReport r) { return r.appList; }
    public static void setAppList(NetMgrReport r, ArrayList list) { r.appList = list; }

    public static ArrayList loadAppList(NetMgrReport r) {
        return AppTrafficCollector.getInstance(r.context).queryTodayRecords();
    }

    public static TrafficDao getTrafficStats(NetMgrReport r) { return r.trafficStats; }
    public static int getRange(NetMgrReport r) { return RANGE; }
    public static int getDayCount(NetMgrReport r) { return RANGE; }

    public static int getMonthDays(NetMgrReport r) {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static float getMobileMax(NetMgrReport r) { return r.mobileMax; }
    public static void setMobileMax(NetMgrReport r, float max) { r.mobileMax = max; }
    public static float getWifiMax(NetMgrReport r) { return r.wifiMax; }
    public static void setWifiMax(NetMgrReport r, float max) { r.wifiMax = max; }
    public static double getMobileSum(NetMgrReport r) { return r.mobileRangeTotal; }
    public static double getWifiSum(NetMgrReport r) { return r.wifiRangeTotal; }
    public static void setMobileTotal(NetMgrReport r, double total) { r.mobileTotal = total; }
    public static void setWifiTotal(NetMgrReport r, double total) { r.wifiTotal = total; }
    public static void setMobileRangeTotal(NetMgrReport r, double total) { r.mobileRangeTotal = total; }
    public static void setWifiRangeTotal(NetMgrReport r, double total) { r.wifiRangeTotal = total; }
    public static void setMobileAverage(NetMgrReport r, float average) { r.mobileAverage = average; }
    public static void setWifiAverage(NetMgrReport r, float average) { r.wifiAverage = average; }
    public static long getDailyLine(NetMgrReport r) { return r.dailyLine; }
    public static void setDailyLine(NetMgrReport r, long line) { r.dailyLine = line; }
    public static int getNetType(NetMgrReport r) { return r.netType; }
    public static TextView getLineView(NetMgrReport r) { return r.lineView; }
    public static ListView getReportList(NetMgrReport r) { return r.reportList; }
    public static ReportAdapter getAdapter(NetMgrReport r) { return r.adapter; }
    public static void setAdapter(NetMgrReport r, ReportAdapter adapter) { r.adapter = adapter; }
    public static LayoutInflater getInflater(NetMgrReport r) { return r.inflater; }
    public static void setInflater(NetMgrReport r, LayoutInflater inflater) { r.inflater = inflater; }
    public static PackageManager getCachedPackageManager(NetMgrReport r) { return r.cachedPackageManager; }
    public static void setCachedPackageManager(NetMgrReport r, PackageManager pm) { r.cachedPackageManager = pm; }
    public static Context getContext(NetMgrReport r) { return r.context; }
    public static Handler getHandler(NetMgrReport r) { return r.handler; }

    /** Traffic in KB as text. */
    public static String formatTraffic(NetMgrReport r, double kb) {
        return FileSizeFormatter.formatSize(kb);
    }

    /**
     * Shows the totals of the chosen network: 0 mobile, 1 Wi-Fi.
     */
    public static void updateNetType(NetMgrReport r, int type) {
        r.netType = type;
        boolean wifi = type == 1;
        r.summaryView.setText(r.getString(R.string.netmgr_report_summary,
                r.getString(wifi ? R.string.netmgr_report_wifi : R.string.netmgr_report_mobile),
                formatTraffic(r, wifi ? r.wifiTotal : r.mobileTotal),
                formatTraffic(r, wifi ? r.wifiRangeTotal : r.mobileRangeTotal),
                formatTraffic(r, wifi ? r.wifiMax : r.mobileMax),
                formatTraffic(r, wifi ? r.wifiAverage : r.mobileAverage)));
    }

    public static void refreshData(NetMgrReport r) {
        if (r.adapter == null)
            r.handler.sendEmptyMessage(2);
        else
            r.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netmgr_report);
        context = getApplicationContext();
        addTitle((ViewGroup) findViewById(R.id.id_report_root), getString(R.string.netmgr_report_title));
        setTitle(getString(R.string.netmgr_report_title));
        trafficStats = TrafficManager.getInstance(context);
        lineView = (TextView) findViewById(R.id.id_report_line);
        summaryView = (TextView) findViewById(R.id.id_report_summary);
        reportList = (ListView) findViewById(R.id.id_report_list);
        findViewById(R.id.id_report_mobile).setOnClickListener(this);
        findViewById(R.id.id_report_wifi).setOnClickListener(this);
        AppTrafficCollector collector = AppTrafficCollector.getInstance(context);
        collector.addListener(this);
        collector.startCollect();
    }

    @Override
    public void onClick(View v) {
        netType = v.getId() == R.id.id_report_wifi ? 1 : 0;
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onTrafficStart() {
    }

    /**
     * Runs on the collector's thread: the report is loaded there, whether or not the device gave
     * per-app counters, from what the store holds.
     */
    @Override
    public void onTrafficLoaded(boolean success, ArrayList list) {
        new ReportLoader(this).run();
    }

    @Override
    public void onDestroy() {
        AppTrafficCollector.getInstance(context).removeListener(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
