package com.qihoo360.mobilesafe.detect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.BackKeyListener;
import unnamed.BenchManager;
import unnamed.DetectDialogDismissListener;
import unnamed.DetectHandler;
import unnamed.DetectWirelessSettingsListener;
import unnamed.DeviceDetector;
import unnamed.DeviceInfoUtil;
import unnamed.ModelSummary;
import unnamed.NetworkTypeUtils;
import unnamed.PadDialog;
import unnamed.StopDetectClickListener;
import unnamed.StopDialogDismissListener;

/**
 * Hardware detection screen: shows the device's hardware (model, system, CPU, screen), read
 * through DeviceDetector, and runs the hardware benchmark through BenchManager.
 */
public class DetectMain extends PadScrollActivity {

    private DetectHandler handler;
    private BenchManager detectManager;
    private ProgressView progressView;
    private ReportPanel reportPanel;
    private PadDialog stopDialog;
    private Button startButton;
    private TextView scoreView;
    private TextView statusView;
    private int currentItem = -1;
    private boolean scoreShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detect_main);
        addTitle((ViewGroup) findViewById(R.id.id_detect_root), getString(R.string.modul_system_detection));
        setTitle(getString(R.string.modul_system_detection));
        showDeviceInfo();
        handler = new DetectHandler(this);
        progressView = (ProgressView) findViewById(R.id.id_detect_progress);
        reportPanel = (ReportPanel) findViewById(R.id.id_detect_report);
        scoreView = (TextView) findViewById(R.id.id_detect_score);
        statusView = (TextView) findViewById(R.id.id_detect_status);
        startButton = (Button) findViewById(R.id.id_detect_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isAnimating(DetectMain.this)) {
                    stopDialog.showDialog();
                } else {
                    startDetect();
                }
            }
        });
        findViewById(R.id.id_detect_more_info).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                navigateTo(DetectMain.this, DetectMoreInfo.class);
            }
        });
        findViewById(R.id.id_detect_rank).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                navigateTo(DetectMain.this, DetectRank.class);
            }
        });
        stopDialog = new PadDialog(this);
        stopDialog.setTitle(R.string.modul_system_detection);
        stopDialog.setMessageRes(R.string.detect_stop_confirm);
        stopDialog.addButtons(2, this);
        stopDialog.setButtonTextRes(0, R.string.detect_stop);
        stopDialog.setButtonTextRes(1, R.string.detect_continue);
        stopDialog.setButtonListener(0, new StopDetectClickListener(this));
        stopDialog.setButtonListener(1, new StopDialogDismissListener(this));
        stopDialog.setOnKeyListener(new BackKeyListener(this));

        detectManager = BenchManager.getInstance(this);
        reportPanel.setItems(detectManager.getItems());
        detectManager.startLoadThread();
        sendUiMessage(1050, -1, -1, null, 0L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        detectManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        detectManager.release();
        super.onDestroy();
    }

    /** Starts the benchmark of every item that can run. */
    public void startDetect() {
        detectManager.reloadItems();
        reportPanel.setItems(detectManager.getItems());
        scoreShown = false;
        scoreView.setText("");
        progressView.setState(1);
        updateButtons(this);
        detectManager.checkItems();
    }

    public void sendUiMessage(int what, int arg1, int arg2, Object obj, long delay) {
        DeviceInfoUtil.sendDelayedMessage(handler, what, arg1, arg2, obj, delay);
    }

    public static Context getAppContext(DetectMain main) {
        return main.getApplicationContext();
    }

    public static BenchManager getDetectManager(DetectMain main) {
        return main.detectManager;
    }

    public static ProgressView getProgressView(DetectMain main) {
        return main.progressView;
    }

    public static ReportPanel getReportPanel(DetectMain main) {
        return main.reportPanel;
    }

    public static PadDialog getStopDialog(DetectMain main) {
        return main.stopDialog;
    }

    public static void setCurrentItem(DetectMain main, int index) {
        main.currentItem = index;
    }

    /** Shows the total score and rank percent; a negative score only marks the item shown. */
    public static void showResult(DetectMain main, int res, long score, String percent) {
        if (score < 0) {
            return;
        }
        main.scoreShown = score > 0;
        main.scoreView.setText(score > 0 ? main.getString(R.string.detect_score, score) : "");
        // the level: a vehicle as fast as the score, with its words
        ImageView level = (ImageView) main.findViewById(R.id.id_detect_level);
        level.setVisibility(score > 0 ? View.VISIBLE : View.GONE);
        level.setImageResource(DeviceDetector.getVehicleIcon(DeviceDetector.getScoreIndex(score)));
        level.setContentDescription(DeviceDetector.getResultText(main, score));
        if (!TextUtils.isEmpty(percent)) {
            main.scoreView.append(" " + main.getString(R.string.detect_percent, percent));
        }
        if (main.detectManager.getState() == 104) {
            // the rank of a finished run came back: the run is over
            onDetectFinished(main);
        }
    }

    public static void onItemFinished(DetectMain main, int index) {
        main.reportPanel.markDone(index);
    }

    public static void showItemScore(DetectMain main, int index, long score) {
        main.reportPanel.setScore(index, score);
    }

    /** A step starts: shows which item is being tested. */
    public static void scanPackage(DetectMain main, int index) {
        setCurrentItem(main, index);
        if (index >= 0 && index < 9) {
            main.progressView.setProgress(index * 100 / 9);
            main.statusView.setText(main.getString(R.string.detect_testing,
                    ((ModelSummary) main.detectManager.getItems().get(index)).brand));
        }
    }

    public static void refreshReport(DetectMain main) {
        main.reportPanel.refresh();
    }

    /** The benchmark and its rank request are over. */
    public static void onDetectFinished(DetectMain main) {
        stopAnimation(main);
        updateButtons(main);
        if (main.detectManager.getState() == 105
                && NetworkTypeUtils.getNetworkType(main.getApplicationContext()) == -1) {
            // The rank request failed for want of a network: offer the wireless settings.
            PadDialog dialog = new PadDialog(main);
            dialog.setTitle(R.string.modul_system_detection);
            dialog.setMessageRes(R.string.detect_no_network);
            dialog.addButtons(2, main);
            dialog.setButtonTextRes(0, R.string.detect_network_settings);
            dialog.setButtonTextRes(1, R.string.detect_continue);
            dialog.setButtonListener(0, new DetectWirelessSettingsListener(main, dialog));
            dialog.setButtonListener(1, new DetectDialogDismissListener(main, dialog));
            dialog.showDialog();
        }
    }

    public static boolean isAnimating(DetectMain main) {
        return main.progressView.getState() == 1;
    }

    public static void stopAnimation(DetectMain main) {
        main.progressView.setState(0);
        main.statusView.setText("");
        setCurrentItem(main, -1);
    }

    public static void updateButtons(DetectMain main) {
        main.startButton.setText(isAnimating(main) ? R.string.detect_stop
                : R.string.detect_start);
    }

    public static boolean isScoreShown(DetectMain main) {
        return main.scoreShown;
    }

    public static void showScoreDelayed(DetectMain main, long delay) {
        main.sendUiMessage(1050, -1, -1, null, delay);
    }

    private void showDeviceInfo() {
        Context context = getApplicationContext();
        ((TextView) findViewById(R.id.id_detect_model)).setText(DeviceDetector.getBrand() + " "
                + DeviceDetector.getModel());
        ((TextView) findViewById(R.id.id_detect_system)).setText(DeviceDetector.getAndroidVersion());
        String cpu = DeviceDetector.getCpuCoreText(context, DeviceDetector.getCpuCoreCount());
        String freq = DeviceDetector.getCpuMaxFreq();
        if (!TextUtils.isEmpty(freq)) {
            cpu += " " + getString(R.string.system_detection_cpu_max_freq, freq + "MHz");
        }
        ((TextView) findViewById(R.id.id_detect_cpu)).setText(cpu);
        ((TextView) findViewById(R.id.id_detect_screen)).setText(Html.fromHtml(getString(
                R.string.system_detection_screen_resolution, DeviceDetector.getScreenResolution(context))));
    }

    /** The benchmark's progress bar; state 1 while a run is animating, 0 otherwise. */
    public static class ProgressView extends ProgressBar {
        private int state;

        public ProgressView(Context context, AttributeSet attrs) {
            super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
            setProgress(state == 1 ? 0 : getMax());
        }
    }

    /** One line per benchmark item: its name and its score. */
    public static class ReportPanel extends LinearLayout {
        private java.util.List items;

        public ReportPanel(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
        }

        private long[] scores = new long[0];

        void setItems(java.util.List items) {
            this.items = items;
            scores = new long[items.size()];
            refresh();
        }

        public void refresh() {
            removeAllViews();
            for (int i = 0; items != null && i < items.size(); i++) {
                TextView line = new TextView(getContext());
                line.setTextColor(0xFF404040);
                addView(line);
                showLine(i);
            }
        }

        void setScore(int index, long score) {
            scores[index] = score;
            showLine(index);
        }

        void markDone(int index) {
            showLine(index);
        }

        private void showLine(int index) {
            if (index < 0 || index >= getChildCount()) {
                return;
            }
            ModelSummary item = (ModelSummary) items.get(index);
            String value = item.modelName != null ? item.modelName
                    : scores[index] > 0 ? String.valueOf(scores[index]) : "";
            ((TextView) getChildAt(index)).setText(item.brand + "  " + value);
        }
    }
}
