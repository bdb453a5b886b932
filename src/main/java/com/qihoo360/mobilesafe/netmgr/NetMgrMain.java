package com.qihoo360.mobilesafe.netmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.netmgr.view.CircleProgressbar;
import com.qihoo360.mobilesafe.netmgr.view.CubeScroller;
import com.qihoo360.mobilesafe.netmgr.view.LayoutGprsQuotaEmpty;
import com.qihoo360.mobilesafe.netmgr.view.LayoutGprsQuotaOk;
import com.qihoo360.mobilesafe.netmgr.view.LayoutWifi;
import com.qihoo360.mobilesafe.netmgr.view.ProgressbarWithUnit;
import com.qihoo360.mobilesafe.service.NetTrafficService;
import com.qihoo360.mobilesafe.ui.toolbox.scanfee.SMSQueryPage;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.FileSizeFormatter;
import unnamed.MainHandler;
import unnamed.NamedCounter;
import unnamed.NetmgrPrefs;
import unnamed.NetworkTypeUtils;
import unnamed.QuotaManager;
import unnamed.SizeFormatter;
import unnamed.TrafficManager;
import unnamed.TrafficRecord;
import unnamed.UpdateUiReceiver;

/**
 * Traffic screen: the connection page (mobile or Wi-Fi) and the month's mobile traffic against
 * the quota. It refreshes on the update_ui broadcast of NetTrafficService.
 */
public class NetMgrMain extends PadScrollActivity implements View.OnClickListener, ProgressbarWithUnit.Listener {

    private Context context;
    private LocalBroadcastManager broadcastManager;
    private final UpdateUiReceiver updateReceiver = new UpdateUiReceiver(this);
    private final Handler handler = new MainHandler(this, (UpdateUiReceiver) null);

    private CubeScroller pages;
    private LayoutWifi wifiLayout;
    private CircleProgressbar quotaBar;
    private TextView usedText;
    private TextView quotaText;
    private LayoutGprsQuotaEmpty quotaEmpty;
    private LayoutGprsQuotaOk quotaOk;
    private TextView todayText;
    private ProgressbarWithUnit todayBar;

    public static LocalBroadcastManager getBroadcastManager(NetMgrMain main) {
        return main.broadcastManager;
    }

    public static void setBroadcastManager(NetMgrMain main, LocalBroadcastManager manager) {
        main.broadcastManager = manager;
    }

    public static Context getContext(NetMgrMain main) {
        return main.context;
    }

    public static BroadcastReceiver getUpdateReceiver(NetMgrMain main) {
        return main.updateReceiver;
    }

    public static void performOperation(NetMgrMain main, int operation) {
        if (operation == 101)
            main.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netmgr_main);
        context = getApplicationContext();
        addTitle((ViewGroup) findViewById(R.id.id_netmgr_root), getString(R.string.netmgr_main_title));
        setTitle(getString(R.string.netmgr_main_title));
        pages = (CubeScroller) findViewById(R.id.id_netmgr_pages);
        wifiLayout = (LayoutWifi) findViewById(R.id.id_netmgr_wifi);
        quotaBar = (CircleProgressbar) findViewById(R.id.id_netmgr_quota_bar);
        usedText = (TextView) findViewById(R.id.id_netmgr_month_used);
        quotaText = (TextView) findViewById(R.id.id_netmgr_month_quota);
        quotaEmpty = (LayoutGprsQuotaEmpty) findViewById(R.id.id_netmgr_quota_empty);
        quotaOk = (LayoutGprsQuotaOk) findViewById(R.id.id_netmgr_quota_ok);
        todayText = (TextView) findViewById(R.id.id_netmgr_today_used);
        todayBar = (ProgressbarWithUnit) findViewById(R.id.id_netmgr_today_bar);
        todayBar.setListener(this);
        findViewById(R.id.id_netmgr_settings).setOnClickListener(this);
        findViewById(R.id.id_netmgr_report).setOnClickListener(this);
        findViewById(R.id.id_netmgr_firewall).setOnClickListener(this);
        findViewById(R.id.id_netmgr_speed).setOnClickListener(this);
        findViewById(R.id.id_netmgr_query).setOnClickListener(this);
        findViewById(R.id.id_netmgr_fee).setOnClickListener(this);
        handler.sendEmptyMessage(301);
        startService(new Intent(context, NetTrafficService.class));
    }

    /**
     * Public, so that the quota tile can open the registration page through its host.
     */
    @Override
    public void startPage(Context context, Class<?> clazz) {
        super.startPage(context, clazz);
    }

    /**
     * The quota tile's target: the settings, where the quota and its warning are changed.
     */
    public void onQuotaClick() {
        startPage(this, NetMgrSettings.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_netmgr_settings)
            startPage(this, NetMgrSettings.class);
        else if (v.getId() == R.id.id_netmgr_report)
            startPage(this, NetMgrReport.class);
        else if (v.getId() == R.id.id_netmgr_firewall)
            startPage(this, NetMgrFirewall.class);
        else if (v.getId() == R.id.id_netmgr_speed)
            startPage(this, NetMgrSpeed.class);
        else if (v.getId() == R.id.id_netmgr_query)
            QuotaManager.getInstance(context).query(this, false);
        else if (v.getId() == R.id.id_netmgr_fee)
            startPage(this, SMSQueryPage.class);
    }

    /**
     * Once today's bar is full, a use past the daily warning shows in red.
     */
    @Override
    public void onAnimationFinished() {
        if (NetmgrPrefs.hasDayWarn(context) && todayBar.getValue() > NetmgrPrefs.getDayWarn(context) * 1024.0)
            todayText.setTextColor(getResources().getColor(R.color.red));
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(101);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (broadcastManager != null)
            broadcastManager.unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    private void refresh() {
        boolean wifi = NetworkTypeUtils.getNetworkType(context) == 1;
        // Page 0 is the mobile page, page 1 the Wi-Fi page.
        pages.scrollToPage(wifi ? 1 : 0);
        NamedCounter counter = new NamedCounter();
        if (wifi) {
            WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            counter.id = 1;
            counter.label = info.getSSID();
            counter.count = WifiManager.calculateSignalLevel(info.getRssi(), 4);
        }
        wifiLayout.updateWifiInfo(counter);

        // Today's mobile use against the daily warning, when one is set.
        double today = TrafficManager.getInstance(context).getTrafficForDays(0, -1, 0);
        double dayLimit = NetmgrPrefs.getDayWarn(context) * 1024.0;
        todayText.setText(NetmgrPrefs.hasDayWarn(context)
                ? getString(R.string.netmgr_today_used, FileSizeFormatter.formatSize(today), FileSizeFormatter.formatSize(dayLimit))
                : getString(R.string.netmgr_today_used_no_limit, FileSizeFormatter.formatSize(today)));
        todayText.setTextColor(usedText.getTextColors());
        todayBar.setProgress((float) today, NetmgrPrefs.hasDayWarn(context) ? (float) dayLimit : (float) today);

        // Used and quota in KB over the billing cycle, as the home screen reckons them.
        double used = TrafficManager.getInstance(context).getCycleTraffic(0, -1, SizeFormatter.monthStartDay);
        double quota = NetmgrPrefs.getMonthQuota(context) * 1024;
        usedText.setText(getString(R.string.netmgr_month_used, FileSizeFormatter.formatSize(used)));
        quotaEmpty.setVisibility(quota <= 0 ? View.VISIBLE : View.GONE);
        if (quota <= 0) {
            quotaText.setText(R.string.netmgr_month_quota_none);
            quotaBar.setVisibility(View.INVISIBLE);
            return;
        }
        quotaText.setText(getString(R.string.netmgr_month_quota, FileSizeFormatter.formatSize(quota)));
        double left = quota - used;
        double warn = quota - NetmgrPrefs.getMonthOverflowWarningPercent(context) * quota / 100.0;
        TrafficRecord record = new TrafficRecord();
        record.id = left > warn ? 1 : left >= 0 ? 2 : 3;
        record.type = (int) (used * 100 / quota);
        quotaOk.handler.obtainMessage(0, record).sendToTarget();
    }
}
