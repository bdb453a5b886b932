package com.qihoo360.mobilesafe.window;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.lib.powercontroler.PowerStateReceiver;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.DownloadState;
import unnamed.DownloadStateFactory;
import unnamed.PageStateListener;
import unnamed.PowerStateListener;
import unnamed.PowerStateManager;
import unnamed.SwitcherHint;
import unnamed.SwitcherRefreshRunnable;

/**
 * Switcher page of the details panel: the system switches (Wi-Fi, mobile data, Bluetooth, sync,
 * airplane mode) switched through the power manager, a hint line that tells the new state, and
 * the count of downloads in progress, which opens the app center. Switches turned over elsewhere
 * reach it through PowerStateReceiver.
 */
public class PadDragWindowSwitcherPager extends LinearLayout implements View.OnClickListener, PowerStateListener {

    private static final int[] LABELS = { R.string.power_switchinfo_wifi, R.string.power_switchinfo_network,
            R.string.power_switchinfo_bluetooth, R.string.power_switchinfo_sync, R.string.power_switchinfo_airplane };

    private final TextView[] switchers = new TextView[LABELS.length];
    private final TextView downloadView;
    private final SwitcherHint hint;
    private final PageStateListener stateListener;
    private final Runnable refreshRunnable = new SwitcherRefreshRunnable(this);
    private final PowerStateReceiver stateReceiver;

    public PadDragWindowSwitcherPager(Context context, PageStateListener stateListener) {
        super(context);
        this.stateListener = stateListener;
        setOrientation(VERTICAL);
        TextView hintView = new TextView(context);
        addView(hintView);
        hint = new SwitcherHint(this, hintView, R.string.float_switcher_hint);
        SwitcherHint.restoreDefault(hint);
        for (int i = 0; i < LABELS.length; i++) {
            switchers[i] = new TextView(context);
            switchers[i].setBackgroundResource(R.drawable.power_switchinfo_row);
            switchers[i].setPadding(12, 12, 12, 12);
            switchers[i].setOnClickListener(this);
            addView(switchers[i]);
        }
        downloadView = new TextView(context);
        downloadView.setPadding(12, 12, 12, 12);
        downloadView.setOnClickListener(this);
        addView(downloadView);
        updateCount(0);
        stateReceiver = new PowerStateReceiver(context, this);
    }

    public static Context getHostContext(PadDragWindowSwitcherPager p) {
        return p.getContext();
    }

    /** The switch states as the device reports them now. */
    public static DownloadState getSwitchers(PadDragWindowSwitcherPager p) {
        return DownloadStateFactory.getState(p.getContext());
    }

    public static void refreshSwitchers(PadDragWindowSwitcherPager p, DownloadState state) {
        boolean[] on = { state.getRetryCount() == 3, state.getMaxRetries() == 1, state.getErrorCode() == 12,
                state.isComplete(), state.isCancelled() };
        for (int i = 0; i < LABELS.length; i++) {
            p.switchers[i].setSelected(on[i]);
            p.switchers[i].setText(p.label(i, on[i]));
        }
    }

    private String label(int i, boolean on) {
        return getContext().getString(LABELS[i]) + ": "
                + getContext().getString(on ? R.string.power_switchinfo_on : R.string.power_switchinfo_off);
    }

    /** The downloads in progress. */
    public void updateCount(int count) {
        downloadView.setText(getContext().getString(R.string.float_switcher_downloads, count));
    }

    /** Re-reads the switches now and once more after the system has applied a change. */
    public void refresh() {
        removeCallbacks(refreshRunnable);
        refreshRunnable.run();
        postDelayed(refreshRunnable, 1000);
    }

    @Override
    public void onClick(View v) {
        if (v == downloadView) {
            hint.openSoftCenter();
            return;
        }
        PowerStateManager manager = PowerStateManager.getInstance();
        int i = 0;
        while (switchers[i] != v) {
            i++;
        }
        boolean on = !v.isSelected();
        if (i == 0) {
            manager.toggleWifi();
        } else if (i == 1) {
            manager.toggleGprs();
        } else if (i == 2) {
            manager.toggleBluetooth();
        } else if (i == 3) {
            manager.toggleSync();
        } else {
            manager.openAirplaneSettings();
        }
        hint.showHint(label(i, on));
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        stateReceiver.registerNetworkReceiver();
        stateReceiver.registerBluetoothReceiver();
        stateReceiver.registerRingerReceiver();
        stateListener.onStateChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stateReceiver.unregisterReceivers();
        removeCallbacks(refreshRunnable);
    }

    // switches turned over elsewhere

    @Override
    public void onNetworkChanged() {
        post(refreshRunnable);
    }

    @Override
    public void onRingerModeChanged() {
        post(refreshRunnable);
    }

    @Override
    public void onBluetoothChanged() {
        post(refreshRunnable);
    }
}
