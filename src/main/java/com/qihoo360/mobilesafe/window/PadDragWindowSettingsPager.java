package com.qihoo360.mobilesafe.window;

import android.content.Context;
import android.os.RemoteException;
import android.widget.LinearLayout;

import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.CapacityMonitorTask;
import unnamed.FileUtils;
import unnamed.FirstSettingsSwitchListener;
import unnamed.FourthSettingsSwitchListener;
import unnamed.PageStateListener;
import unnamed.SecondSettingsSwitchListener;
import unnamed.SettingsServiceConnection;
import unnamed.ThirdSettingsSwitchListener;
import unnamed.TrafficPrefs;

/**
 * Settings page of the details panel: four switches of the floating window (the ball, the speed
 * view, the speed view's full mode, the drag-to-clean animation). Each change is saved and
 * applied through the main service, which refreshes the floating window.
 */
public class PadDragWindowSettingsPager extends LinearLayout {

    /** Preference keys of the four switches, in order, and their defaults. */
    public static final String[] KEYS = { "float_window_show", "float_netspeed_show", "float_netspeed_mode",
            "float_clean_anim" };
    public static final boolean[] DEFAULTS = { false, false, true, true };
    private static final int[] LABELS = { R.string.float_setting_ball, R.string.float_setting_netspeed,
            R.string.float_setting_netspeed_mode, R.string.float_setting_clean_anim };

    private final PadDragWindowCustomSwitcher[] switchers = new PadDragWindowCustomSwitcher[4];
    private final boolean[] states = new boolean[4];
    private final SettingsServiceConnection connection = new SettingsServiceConnection(this);
    private final PageStateListener stateListener;
    private CapacityMonitorTask remoteService;

    public PadDragWindowSettingsPager(Context context, PageStateListener stateListener) {
        super(context);
        this.stateListener = stateListener;
        setOrientation(VERTICAL);
        for (int i = 0; i < 4; i++) {
            switchers[i] = new PadDragWindowCustomSwitcher(context, LABELS[i]);
            addView(switchers[i]);
        }
        switchers[0].setOnSwitchListener(new FirstSettingsSwitchListener(this));
        switchers[1].setOnSwitchListener(new SecondSettingsSwitchListener(this));
        switchers[2].setOnSwitchListener(new ThirdSettingsSwitchListener(this));
        switchers[3].setOnSwitchListener(new FourthSettingsSwitchListener(this));
        load();
    }

    /** Shows the saved settings. */
    public void load() {
        for (int i = 0; i < 4; i++) {
            states[i] = TrafficPrefs.getBooleanPref(getContext(), KEYS[i], DEFAULTS[i]);
            switchers[i].setChecked(states[i]);
        }
    }

    public void setFirstSwitch(boolean on) {
        states[0] = on;
    }

    public void setSecondSwitch(boolean on) {
        states[1] = on;
    }

    public void setThirdSwitch(boolean on) {
        states[2] = on;
    }

    public void setFourthSwitch(boolean on) {
        states[3] = on;
    }

    public static void setRemoteService(PadDragWindowSettingsPager p, CapacityMonitorTask service) {
        p.remoteService = service;
    }

    /** Saves the four switches and has the main service refresh the floating window. */
    public static void applySettings(PadDragWindowSettingsPager p) {
        for (int i = 0; i < 4; i++) {
            TrafficPrefs.putBooleanPref(p.getContext(), KEYS[i], p.states[i]);
        }
        if (p.remoteService != null) {
            try {
                p.remoteService.refresh();
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FileUtils.bindService(getContext(), SafeManageService.class, null, connection, Context.BIND_AUTO_CREATE);
        stateListener.onStateChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FileUtils.unbindService("PadDragWindowSettingsPager", getContext(), connection);
        remoteService = null;
    }
}
