package com.qihoo360.mobilesafe.setting.view;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe.window.PadDragWindowSettingsPager;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.CapacityMonitorTask;
import unnamed.FloatWindowServiceConnection;
import unnamed.TrafficPrefs;

/**
 * Floating-window page: one switch for the floating ball, stored under the key of the ball's own
 * settings page; the main service, bound while the page is shown, is asked to refresh the window.
 */
public class SettingMainFloatWindowContentPage extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private final Context pageContext;
    private final FloatWindowServiceConnection connection = new FloatWindowServiceConnection(this);
    private CapacityMonitorTask service;

    public SettingMainFloatWindowContentPage(Context context) {
        super(context);
        this.pageContext = context;
        inflate(context, R.layout.setting_main_float_window_content_page, this);
        CheckBox box = (CheckBox) findViewById(R.id.setting_float_window_switch);
        box.setChecked(TrafficPrefs.getBooleanPref(context, PadDragWindowSettingsPager.KEYS[0],
                PadDragWindowSettingsPager.DEFAULTS[0]));
        box.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        pageContext.bindService(new Intent(pageContext, SafeManageService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDetachedFromWindow() {
        pageContext.unbindService(connection);
        service = null;
        super.onDetachedFromWindow();
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        TrafficPrefs.putBooleanPref(pageContext, PadDragWindowSettingsPager.KEYS[0], isChecked);
        if (service != null) {
            try {
                service.refresh();
            } catch (Exception e) {
                // the service went away: it reads the setting when it starts again
            }
        }
    }

    public static void setService(SettingMainFloatWindowContentPage page, CapacityMonitorTask service) {
        page.service = service;
    }
}
