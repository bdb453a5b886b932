package com.qihoo360.mobilesafe.ui.toolbox.scanfee;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.NextTaskCallback;
import unnamed.NotificationHelper2;
import unnamed.QueueRunner;
import unnamed.ResultCallback;
import unnamed.TrafficAdjustTask;
import unnamed.TrafficQueueState;

/**
 * Analyses the carrier's replies to the traffic query SMS: each reply in TrafficQueueState.smsQueue
 * goes to the traffic-adjust server (TrafficAdjustTask), whose answer corrects the month's use.
 * A reply that could not be analysed is retried after 30 s, up to maxTaskCount tasks; the failure
 * is then shown as a notification.
 */
public class SMSAnalysisService extends Service {

    private static final int NOTIFICATION_ID = 9;

    public static boolean isRunning = false;

    public Runnable queueRunner = new QueueRunner(this);
    private final Handler handler = new Handler();
    private final ResultCallback callback = new NextTaskCallback(this);
    private TrafficAdjustTask task;
    private int resultCode = -1;

    public static ResultCallback getCallback(SMSAnalysisService s) { return s.callback; }
    public static Handler getHandler(SMSAnalysisService s) { return s.handler; }
    public static TrafficAdjustTask getTask(SMSAnalysisService s) { return s.task; }
    public static void setTask(SMSAnalysisService s, TrafficAdjustTask task) { s.task = task; }
    public static int getResultCode(SMSAnalysisService s) { return s.resultCode; }
    public static void setResultCode(SMSAnalysisService s, int code) { s.resultCode = code; }

    public static void showNotification(SMSAnalysisService s, String text, boolean success) {
        ((NotificationManager) s.getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID,
                NotificationHelper2.getInstance(s).buildAutoAdjustNotification(s.getString(R.string.netmgr_main_title),
                        text, success ? 1 : 2, 0));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
    }

    /**
     * Starts on the queue's head unless a task already runs; the running task takes the rest.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (task == null) {
            handler.removeCallbacks(queueRunner);
            queueRunner.run();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(queueRunner);
        isRunning = false;
        super.onDestroy();
    }
}
