package com.qihoo360.mobilesafe.netmgr;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.netmgr.view.HorListView;
import com.qihoo360.mobilesafe.netmgr.view.SpeedChartLayout;
import com.qihoo360.mobilesafe.netmgr.view.SpeedDail;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;

import unnamed.AppEntry;
import unnamed.AppRecommendAdapter;
import unnamed.ConfigReader;
import unnamed.DismissAndCallAClickListener;
import unnamed.DismissAndCallBClickListener;
import unnamed.DismissAndResetClickListener2;
import unnamed.DismissDialogClickListener;
import unnamed.DismissSpeedClickListener;
import unnamed.DownloadConfirmClickListener;
import unnamed.DownloadListener4;
import unnamed.FileUtils;
import unnamed.IdleSpeedCallback;
import unnamed.PadDialog;
import unnamed.RecommendLoadListener;
import unnamed.RecommendLoadThread;
import unnamed.RecommendStateReceiver;
import unnamed.ScheduleSpeedRefreshCallback;
import unnamed.SpeedCallback;
import unnamed.SpeedListener;
import unnamed.SpeedMessageHandler;
import unnamed.SpeedStatsThread;
import unnamed.SpeedTestTask;
import unnamed.SpeedUpdateListener;

/**
 * Speed test: after a confirmation it downloads the test file named in config.ini
 * ([speedtest] url) and shows the speed on the dial and the curve, then the average as result.
 * State: 0 idle, 4 started, 5 sampling, 6 finished, 7 failed, 8 stopped.
 */
public class NetMgrSpeed extends PadScrollActivity implements View.OnClickListener {

    private final Handler handler = new SpeedMessageHandler(this, (DismissAndResetClickListener2) null);
    private final SpeedListener speedListener = new SpeedUpdateListener(this);
    private SpeedTestTask task;
    private SpeedCallback idleCallback = new IdleSpeedCallback(this);
    private PadDialog speedDialog;
    private SpeedDail dial;
    private SpeedChartLayout chart;
    private TextView stateText;
    private TextView speedText;
    private Button startButton;
    private AppRecommendAdapter recommendAdapter;
    private final RecommendStateReceiver stateReceiver = new RecommendStateReceiver(this);
    private volatile ArrayList recommended;
    private volatile boolean destroyed;
    private volatile int testState;
    private volatile long currentSpeed, averageSpeed, maxSpeed;

    public static Handler getHandler(NetMgrSpeed s) { return s.handler; }
    public static SpeedListener getSpeedListener(NetMgrSpeed s) { return s.speedListener; }
    public static PadDialog getSpeedDialog(NetMgrSpeed s) { return s.speedDialog; }
    public static SpeedDail getSpeedPanel(NetMgrSpeed s) { return s.dial; }
    public static SpeedDail getSpeedIndicator(NetMgrSpeed s) { return s.dial; }
    public static long getDisplaySpeed(NetMgrSpeed s) { return s.currentSpeed; }
    public static void setTestState(NetMgrSpeed s, int state) { s.testState = state; }
    public static void setAverageSpeed(NetMgrSpeed s, long speed) { s.averageSpeed = speed; }
    public static void setCurrentSpeed(NetMgrSpeed s, long speed) { s.currentSpeed = speed; }
    public static long getResultSpeed(NetMgrSpeed s) { return s.averageSpeed; }
    public static Context getStatsContext(NetMgrSpeed s) { return s.getApplicationContext(); }
    /** Statistics event of a speed test's result. */
    public static int getStatsType(NetMgrSpeed s) { return 6; }
    public static String getStatsKey(NetMgrSpeed s) { return "speed"; }
    public static String getStatsValue(NetMgrSpeed s) { return String.valueOf(s.averageSpeed); }

    /** Keeps the highest speed, the top of the curve. */
    public static void recordSpeed(NetMgrSpeed s, long speed) {
        s.maxSpeed = Math.max(s.maxSpeed, speed);
    }

    /** Starts the download of the test file (on the listener's onStart). */
    public static void prepareSpeedTest(NetMgrSpeed s) {
        s.currentSpeed = s.averageSpeed = s.maxSpeed = 0;
        s.task = new SpeedTestTask(new ConfigReader(s).getValueOrDefault("speedtest", "url"), s.speedListener);
        s.task.start();
    }

    public static void showTestStarted(NetMgrSpeed s) {
        s.stateText.setText(R.string.netmgr_speed_testing);
        s.startButton.setText(R.string.netmgr_speed_stop);
        s.chart.startDrawing();
    }

    public static void showSpeedSample(NetMgrSpeed s, Bundle sample) {
        long current = sample.getLong("curspeed");
        s.speedText.setText(s.getString(R.string.netmgr_speed_value, FileUtils.formatSize(current)));
        s.chart.updateSpeed(false, s.maxSpeed == 0 ? 0 : (float) current / s.maxSpeed, current);
        s.handler.sendEmptyMessage(1);
    }

    public static void showTestResult(NetMgrSpeed s, long speed) {
        s.chart.stopDrawing();
        s.startButton.setText(R.string.netmgr_speed_start);
        String result = s.getString(R.string.netmgr_speed_value, FileUtils.formatSize(speed));
        s.speedText.setText(result);
        s.stateText.setText(R.string.netmgr_speed_done);
        s.dial.update(speed);
        s.speedDialog = new PadDialog(s);
        s.speedDialog.setTitle(R.string.netmgr_speed_done);
        s.speedDialog.setMessage(result);
        s.speedDialog.addButtons(2, s);
        s.speedDialog.setButtonText(0, s.getString(R.string.ok));
        s.speedDialog.setButtonText(1, s.getString(R.string.netmgr_speed_again));
        s.speedDialog.setButtonListener(0, new DismissSpeedClickListener(s));
        s.speedDialog.setButtonListener(1, new DismissAndResetClickListener2(s));
        s.speedDialog.showDialog();
        new SpeedStatsThread(s, (DismissAndResetClickListener2) null).start();
        // Once the dial has turned, the indicator is redrawn.
        s.idleCallback = new ScheduleSpeedRefreshCallback(s);
        s.idleCallback.onIdle();
    }

    public static void showTestFailed(NetMgrSpeed s) {
        s.stateText.setText(R.string.netmgr_speed_failed);
    }

    public static void showTestStopped(NetMgrSpeed s) {
        resetSpeedTest(s);
        s.stateText.setText(R.string.netmgr_speed_stopped);
    }

    public static void resetSpeedTest(NetMgrSpeed s) {
        if (s.task != null)
            s.task.cancel();
        s.task = null;
        s.testState = 0;
        s.idleCallback = new IdleSpeedCallback(s);
        s.idleCallback.onIdle();
        s.currentSpeed = s.averageSpeed = s.maxSpeed = 0;
        s.chart.stopDrawing();
        s.dial.refresh(0);
        s.startButton.setText(R.string.netmgr_speed_start);
        s.speedText.setText("");
        s.stateText.setText(R.string.netmgr_speed_idle);
    }

    /** Shows the recommended apps that the loader has handed over. */
    /** Hands the loaded recommended apps to the UI thread (message 100). */
    public static void setRecommended(NetMgrSpeed s, ArrayList apps) {
        s.recommended = apps;
        s.handler.sendEmptyMessage(100);
    }

    /** A recommended app's download state, by its name. */
    public static void updateRecommendState(NetMgrSpeed s, String appName, int state) {
        if (s.recommended == null)
            return;
        for (Object o : s.recommended) {
            AppEntry app = (AppEntry) o;
            if (app.label.equals(appName))
                app.state = state;
        }
        s.recommendAdapter.notifyDataSetChanged();
    }

    public static boolean isDestroyed(NetMgrSpeed s) {
        return s.destroyed;
    }

    public static void handleUpdate(NetMgrSpeed s) {
        s.recommendAdapter.setItems(s.recommended);
        s.recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netmgr_speed);
        addTitle((ViewGroup) findViewById(R.id.id_speed_root), getString(R.string.netmgr_speed_title));
        setTitle(getString(R.string.netmgr_speed_title));
        dial = (SpeedDail) findViewById(R.id.id_speed_dial);
        chart = (SpeedChartLayout) findViewById(R.id.id_speed_chart);
        stateText = (TextView) findViewById(R.id.id_speed_state);
        speedText = (TextView) findViewById(R.id.id_speed_value);
        startButton = (Button) findViewById(R.id.id_speed_start);
        startButton.setOnClickListener(this);
        stateText.setText(R.string.netmgr_speed_idle);
        recommendAdapter = new AppRecommendAdapter(this, this);
        HorListView recommend = (HorListView) findViewById(R.id.id_speed_recommend);
        recommend.setAdapter(recommendAdapter);
        recommend.setOnItemClickListener(recommendAdapter.getItemClickListener());
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, new IntentFilter(RecommendStateReceiver.ACTION));
        new RecommendLoadThread(getApplicationContext(), new RecommendLoadListener(this),
                new ConfigReader(this).getValueOrDefault("speedtest", "recommend")).start();
    }

    public void showMessage(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Offers the download of a recommended app; the answer goes to the listener.
     */
    public void requestDownload(AppEntry app, DownloadListener4 listener) {
        PadDialog dialog = new PadDialog(this);
        dialog.setTitle(app.label);
        dialog.setMessage(getString(R.string.netmgr_speed_recommend_confirm, app.label, FileUtils.formatSize(app.size)));
        dialog.addButtons(2, this);
        dialog.setButtonText(0, getString(R.string.ok));
        dialog.setButtonText(1, getString(R.string.cancel));
        dialog.setButtonListener(0, new DownloadConfirmClickListener(dialog, listener, true));
        dialog.setButtonListener(1, new DownloadConfirmClickListener(dialog, listener, false));
        dialog.showDialog();
    }


    /**
     * Start asks to confirm the download; while a test runs, it asks to stop it.
     */
    @Override
    public void onClick(View v) {
        boolean running = testState == 4 || testState == 5;
        PadDialog dialog = new PadDialog(this);
        dialog.setTitle(R.string.netmgr_speed_title);
        dialog.setMessage(getString(running ? R.string.netmgr_speed_stop_confirm : R.string.netmgr_speed_confirm));
        dialog.addButtons(2, this);
        dialog.setButtonText(0, getString(R.string.ok));
        dialog.setButtonText(1, getString(R.string.cancel));
        dialog.setButtonListener(0, running ? new DismissAndCallBClickListener(this, dialog) : new DismissAndCallAClickListener(this, dialog));
        dialog.setButtonListener(1, new DismissDialogClickListener(this, dialog));
        dialog.showDialog();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
        recommendAdapter.cancelDownload();
        if (task != null)
            task.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
