package com.qihoo360.mobilesafe.netmgr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.base.view.PadCheckBox;
import com.qihoo360.mobilesafe.service.NetTrafficService;
import com.qihoo360.mobilesafe.ui.toolbox.scanfee.SIMOwnershipSetting;
import com.qihoo360.mobilesafe.ui.toolbox.scanfee.TimerQuerySetting;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;

import unnamed.DialogDismissListener2;
import unnamed.FileSizeFormatter;
import unnamed.NetmgrPrefs;
import unnamed.PadDialog;
import unnamed.SettingsAlphaWatcher;
import unnamed.SettingsCheckListener;
import unnamed.SettingsIntWatcher;
import unnamed.SettingsSeekBarListener;
import unnamed.SettingsSpinnerAdapter;
import unnamed.SettingsSwitchListener;
import unnamed.SizeFormatter;
import unnamed.StopTrafficListener;

/**
 * Traffic settings: month quota, cycle start day, warning level and switch, daily warning,
 * three-day auto adjust, and the clear of all recorded traffic. Each field saves at once into the
 * prefs that NetTrafficService reads.
 */
public class NetMgrSettings extends PadScrollActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Context context;
    private final Handler handler = new Handler();
    private TextView warnSummary;
    private SeekBar warnBar;
    private PadCheckBox monthWarn;

    public static Context getContext(NetMgrSettings settings) {
        return settings.context;
    }

    public static Handler getHandler(NetMgrSettings settings) {
        return settings.handler;
    }

    public static void performOperation(NetMgrSettings settings, int operation) {
        if (operation == 104)
            settings.refreshSummary();
    }

    /**
     * Runs 2 s after a clear: monitoring starts again from zero.
     */
    public static void afterReset(NetMgrSettings settings) {
        settings.startService(new Intent(settings.context, NetTrafficService.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netmgr_settings);
        context = getApplicationContext();
        addTitle((ViewGroup) findViewById(R.id.id_settings_root), getString(R.string.netmgr_settings_title));
        setTitle(getString(R.string.netmgr_settings_title));
        warnSummary = (TextView) findViewById(R.id.id_settings_warn_summary);
        warnBar = (SeekBar) findViewById(R.id.id_settings_warn_percent);
        monthWarn = (PadCheckBox) findViewById(R.id.id_settings_month_warn);

        EditText quota = (EditText) findViewById(R.id.id_settings_quota);
        int month = NetmgrPrefs.getMonthQuota(context);
        if (month > 0)
            quota.setText(String.valueOf(month));
        quota.addTextChangedListener(new SettingsAlphaWatcher(this));
        EditText day = (EditText) findViewById(R.id.id_settings_day_warn);
        if (NetmgrPrefs.hasDayWarn(context))
            day.setText(String.valueOf(NetmgrPrefs.getDayWarn(context)));
        day.addTextChangedListener(new SettingsIntWatcher(this));

        warnBar.setProgress(NetmgrPrefs.getMonthOverflowWarningPercent(context));
        warnBar.setOnSeekBarChangeListener(new SettingsSeekBarListener(this));
        monthWarn.setChecked(NetmgrPrefs.isMonthWarn(context));
        monthWarn.setOnCheckedChangeListener(new SettingsSwitchListener(this));
        PadCheckBox autoAdjust = (PadCheckBox) findViewById(R.id.id_settings_auto_adjust);
        autoAdjust.setChecked(NetmgrPrefs.isThreeDayAutoAdjust(context));
        autoAdjust.setOnCheckedChangeListener(new SettingsCheckListener(this));

        ArrayList<String> days = new ArrayList<String>();
        for (int i = 1; i <= 31; i++)
            days.add(String.valueOf(i));
        Spinner startDay = (Spinner) findViewById(R.id.id_settings_start_day);
        startDay.setAdapter(new SettingsSpinnerAdapter(this, this, days));
        NetmgrPrefs.loadMonthStartDay(context);
        startDay.setSelection(SizeFormatter.monthStartDay - 1);
        startDay.setOnItemSelectedListener(this);
        findViewById(R.id.id_settings_clear).setOnClickListener(this);
        findViewById(R.id.id_settings_ownership).setOnClickListener(this);
        findViewById(R.id.id_settings_timer).setOnClickListener(this);
        refreshSummary();
    }

    private void refreshSummary() {
        int quota = NetmgrPrefs.getMonthQuota(context);
        int percent = NetmgrPrefs.getMonthOverflowWarningPercent(context);
        boolean on = quota > 0 && NetmgrPrefs.isMonthWarn(context);
        warnBar.setEnabled(on);
        warnSummary.setText(on ? getString(R.string.netmgr_settings_warn_at, percent,
                FileSizeFormatter.formatSize(quota * 1024.0 * percent / 100)) : getString(R.string.netmgr_settings_warn_off));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        NetmgrPrefs.setMonthStartDay(context, position + 1);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_settings_ownership) {
            startPage(this, SIMOwnershipSetting.class);
            return;
        }
        if (v.getId() == R.id.id_settings_timer) {
            startPage(this, TimerQuerySetting.class);
            return;
        }
        PadDialog dialog = new PadDialog(this);
        dialog.setTitle(R.string.net_setting_label_clear);
        dialog.setMessage(getString(R.string.net_traffic_clear_msg));
        dialog.addButtons(2, this);
        dialog.setButtonText(0, getString(R.string.ok));
        dialog.setButtonText(1, getString(R.string.cancel));
        dialog.setButtonListener(0, new StopTrafficListener(this, dialog));
        dialog.setButtonListener(1, new DialogDismissListener2(this, dialog));
        dialog.showDialog();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
