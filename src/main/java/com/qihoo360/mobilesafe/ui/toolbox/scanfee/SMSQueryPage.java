package com.qihoo360.mobilesafe.ui.toolbox.scanfee;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.NetmgrPrefs;
import unnamed.QueryPageAction;
import unnamed.ScanFeeCheckTask;
import unnamed.TrafficPrefs;
import unnamed.TrafficQueueState;

/**
 * SMS fee query: sends the carrier the SMS that asks for the balance, the traffic used or the
 * value-added services of SIM 1. Without the SIM's codes they are fetched from the scan-fee server
 * first (QueryPageAction). Started by the timer query with "timer", it sends the queries that the
 * timer settings name and closes.
 */
public class SMSQueryPage extends PadScrollActivity implements View.OnClickListener {

    private static final int BALANCE = 0, TRAFFIC = 1, VAS = 2;

    private final boolean[] pending = new boolean[3];
    private TextView stateText;

    /**
     * Sends the pending queries whose codes are known; the others are reported as unknown.
     */
    public static void runQuery(SMSQueryPage page) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        boolean missing = false;
        for (int kind = 0; kind < 3; kind++) {
            if (!page.pending[kind])
                continue;
            page.pending[kind] = false;
            String code = kind == BALANCE ? TrafficPrefs.getBalanceCode(page, 0)
                    : kind == TRAFFIC ? TrafficPrefs.getTrafficCode(page, 0) : TrafficPrefs.getVasCode(page, 0);
            String number = kind == BALANCE ? TrafficPrefs.getBalanceNumber(page, 0)
                    : kind == TRAFFIC ? TrafficPrefs.getTrafficNumber(page, 0) : TrafficPrefs.getVasNumber(page, 0);
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(number)) {
                missing = true;
                continue;
            }
            AppUtils.sendTextMessage(number, code, null);
            if (kind == BALANCE) {
                TrafficPrefs.setQueryBalanceTime(page, now);
            } else if (kind == TRAFFIC) {
                // The carrier's reply corrects the month's use (TrafficSmsReceiver).
                TrafficQueueState.replyReceived = false;
                TrafficQueueState.lastSendTime = System.currentTimeMillis();
                NetmgrPrefs.setLastAdjustTime(page, TrafficQueueState.lastSendTime);
                TrafficPrefs.setQueryTrafficTime(page, now);
            } else {
                TrafficPrefs.setQueryVasTime(page, now);
            }
        }
        if (missing)
            Toast.makeText(page, R.string.net_traffic_toast_sms_invalid, Toast.LENGTH_LONG).show();
        page.showTimes();
        if (page.getIntent().getBooleanExtra("timer", false))
            page.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanfee_sms_query);
        addTitle((ViewGroup) findViewById(R.id.id_query_root), getString(R.string.netmgr_query_title));
        setTitle(getString(R.string.netmgr_query_title));
        stateText = (TextView) findViewById(R.id.id_query_state);
        findViewById(R.id.id_query_balance).setOnClickListener(this);
        findViewById(R.id.id_query_traffic).setOnClickListener(this);
        findViewById(R.id.id_query_vas).setOnClickListener(this);
        findViewById(R.id.id_query_ownership).setOnClickListener(this);
        findViewById(R.id.id_query_timer).setOnClickListener(this);
        showTimes();
        if (getIntent().getBooleanExtra("timer", false)) {
            pending[BALANCE] = TrafficPrefs.isTimerQueryBalance(this);
            pending[TRAFFIC] = TrafficPrefs.isTimerQueryTraffic(this);
            pending[VAS] = TrafficPrefs.isTimerQueryVas(this);
            query();
        }
    }

    private void showTimes() {
        stateText.setText(getString(R.string.netmgr_query_times, valueOr(TrafficPrefs.getQueryBalanceTime(this)),
                valueOr(TrafficPrefs.getQueryTrafficTime(this)), valueOr(TrafficPrefs.getQueryVasTime(this))));
    }

    private String valueOr(String time) {
        return time == null ? getString(R.string.netmgr_query_never) : time;
    }

    private void query() {
        if (TextUtils.isEmpty(TrafficPrefs.getBalanceCode(this, 0))) {
            new ScanFeeCheckTask(this, new QueryPageAction(this), 0).execute(NetmgrPrefs.getSimOwnershipOperator(this),
                    NetmgrPrefs.getSimOwnershipCategory(this), NetmgrPrefs.getSimOwnershipProvince(this),
                    NetmgrPrefs.getSimOwnershipCity(this));
        } else {
            runQuery(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_query_ownership) {
            navigateTo(this, SIMOwnershipSetting.class);
            return;
        }
        if (id == R.id.id_query_timer) {
            navigateTo(this, TimerQuerySetting.class);
            return;
        }
        if (!AppUtils.isSimReady(this)) {
            Toast.makeText(this, R.string.scan_fee_toast_sim_err, Toast.LENGTH_LONG).show();
            return;
        }
        if (NetmgrPrefs.getSimOwnershipOperator(this) == null) {
            navigateTo(this, SIMOwnershipSetting.class);
            return;
        }
        pending[id == R.id.id_query_balance ? BALANCE : id == R.id.id_query_traffic ? TRAFFIC : VAS] = true;
        query();
    }
}
