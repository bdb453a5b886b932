package com.qihoo360.mobilesafe.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.BatteryInfo.ChargeStatus;
import com.qihoo360.mobilesafe.window.PadDragWindowBall;
import com.qihoo360.mobilesafe.window.PadDragWindowSettingsPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheScanner;

import unnamed.BatteryMonitorListener;
import unnamed.CleanActions;
import unnamed.NetSpeedController;
import unnamed.PowerStateManager;
import unnamed.ScanMessageHandler;
import unnamed.ServiceBroadcastReceiver;
import unnamed.ServiceNoOpCallback;
import unnamed.ServiceStub;
import unnamed.SysOptiHelper;

import unnamed.TrafficPrefs;
import unnamed.UpdateMessageHandler;
import unnamed.UpdateScheduler;
import unnamed.UpdateStateStub;
import unnamed.WeatherUpdater;

/**
 * Resident background service of the pad. It keeps the battery figures that the notifications
 * read, the app-update list that its binder (UpdateStateStub) serves, refreshes the weather after
 * network changes and applies the settings that keep PadSafeService (the resident notification)
 * running.
 */
public class SafeManageService extends Service {

    private CleanActions cleanActions;

    private static final String TAG = "SafeManageService";

    /** Battery percent and temperature (degrees) from the last ACTION_BATTERY_CHANGED. */
    public static int batteryLevel = 0;
    public static float batteryTemperature = 0;
    public static long batteryTimeMinutes = 0;
    public static ChargeStatus chargeStatus = null;

    /** Hours in which the background update starts (UpdateScheduler's 13 and 21). */
    public static int[] startHours = { 13, 21 };

    private final Object updateLock = new Object();
    private List updateList = new ArrayList();
    private boolean hasUpdate = false;
    private boolean screenOn = true;

    private HandlerThread scanThread;
    private ScanMessageHandler scanHandler;
    private final Handler mainHandler = new UpdateMessageHandler(this);
    private ServiceBroadcastReceiver receiver;
    private WeatherUpdater weatherUpdater;
    private final UpdateStateStub binder = new UpdateStateStub(this);
    private PadDragWindowBall floatBall;
    private NetSpeedController netSpeed;
    private final ServiceStub uiManager = new ServiceStub(this, new ServiceNoOpCallback(this));

    // Accessors used by the binder, receiver and handler classes.

    public static Context getContext(SafeManageService s) {
        return s.getApplicationContext();
    }

    public static String getTag() {
        return TAG;
    }

    public static ScanMessageHandler getPackageChecker(SafeManageService s) {
        return s.scanHandler;
    }

    public static void setScreenState(SafeManageService s, boolean on) {
        s.screenOn = on;
    }

    public static boolean isScreenOn(SafeManageService s) {
        return s.screenOn;
    }

    /**
     * Shows or hides the floating window as its settings say (the switches of
     * PadDragWindowSettingsPager): the ball, and the net-speed view with its mode.
     */
    public static void refreshFloatWindow(SafeManageService s) {
        Context context = s.getApplicationContext();
        if (TrafficPrefs.getBooleanPref(context, PadDragWindowSettingsPager.KEYS[0], PadDragWindowSettingsPager.DEFAULTS[0])) {
            if (s.floatBall == null) {
                s.floatBall = new PadDragWindowBall(context);
            }
            s.floatBall.show();
        } else if (s.floatBall != null) {
            s.floatBall.destroy();
            s.floatBall = null;
        }
        if (TrafficPrefs.getBooleanPref(context, PadDragWindowSettingsPager.KEYS[1], PadDragWindowSettingsPager.DEFAULTS[1])) {
            s.netSpeed = NetSpeedController.getInstance(context);
            s.netSpeed.showFloatView(TrafficPrefs.getBooleanPref(context, PadDragWindowSettingsPager.KEYS[2],
                    PadDragWindowSettingsPager.DEFAULTS[2]));
        } else if (s.netSpeed != null) {
            s.netSpeed.hideFloatView();
        }
    }

    /** Every five minutes: brings back a floating window that should show. */
    public static void recheckFloatWindow(SafeManageService s) {
        refreshFloatWindow(s);
    }

    /** Every five seconds from the scan thread, while the screen is on: the ball's memory figure. */
    public static void updateFloatView(final SafeManageService s) {
        s.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (s.floatBall != null) {
                    s.floatBall.updateMemory();
                }
            }
        });
    }

    public static void updateScreenState(SafeManageService s, boolean hasNet) {
    }

    /**
     * UPDATE_NOTIFY type 2 (done with new files) and 3 (done, nothing new) record whether an
     * update came; type 6 (app apk downloaded) offers the update screen.
     */
    public static void handleUpdateNotify(SafeManageService s, Intent intent) {
        int type = intent.getIntExtra("update_notify_type", 0);
        if (type == 2 || type == 3) {
            s.mainHandler.obtainMessage(3, type == 2 ? 1 : 0, 0, intent).sendToTarget();
        } else if (type == 6) {
            s.mainHandler.obtainMessage(4, intent).sendToTarget();
        }
    }

    public static WeatherUpdater getWeatherUpdater(SafeManageService s) {
        return s.weatherUpdater;
    }

    public static void initData(SafeManageService s) {
        PowerManager pm = (PowerManager) s.getSystemService(Context.POWER_SERVICE);
        s.screenOn = pm == null || pm.isScreenOn();
    }

    public static List getCachedUpdateList(SafeManageService s) {
        synchronized (s.updateLock) {
            return new ArrayList(s.updateList);
        }
    }

    public static List getUpdateList(SafeManageService s) {
        return s.updateList;
    }

    public static void setUpdateList(SafeManageService s, List list) {
        s.updateList = list != null ? list : new ArrayList();
    }

    public static Object getUpdateLock(SafeManageService s) {
        return s.updateLock;
    }

    public static SafeManageService getUpdateManager(SafeManageService s) {
        return s;
    }

    public static SharedPreferences getSettings(SafeManageService s) {
        return PreferenceManager.getDefaultSharedPreferences(s.getApplicationContext());
    }

    public static void setUpdateFlag(SafeManageService s, boolean hasUpdate) {
        s.hasUpdate = hasUpdate;
    }

    /** Opens the update screen with the extras of the update broadcast. */
    public static void showUpdateScreen(SafeManageService s, Intent updateIntent) {
        Intent intent = new Intent(updateIntent);
        intent.setAction(null);
        intent.setClassName(s, "com.qihoo360.mobilesafe.update.UpdateScreen");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        s.startActivity(intent);
    }

    public static Handler getMainHandler(SafeManageService s) {
        return s.mainHandler;
    }

    /**
     * The resident notification service runs while the show_notif_icon setting is on (default on).
     */
    public void apply(SharedPreferences settings) {
        Intent intent = new Intent(this, PadSafeService.class);
        if (settings.getBoolean("show_notif_icon", true)) {
            startService(intent);
        } else {
            stopService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        weatherUpdater = new WeatherUpdater();
        scanThread = new HandlerThread(TAG);
        scanThread.start();
        scanHandler = new ScanMessageHandler(this, scanThread.getLooper());
        scanHandler.requestInit();
        scanHandler.recheck();

        receiver = new ServiceBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("com.qihoo360.service.refresh.float_window");
        filter.addAction("com.qihoo.action.UPDATE_NOTIFY");
        register(filter);
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");
        register(packageFilter);

        mainHandler.sendEmptyMessage(5);

        // the power manager runs with the service: battery notification, keep time, screen-off
        // airplane timer; its battery reports keep chargeStatus
        PowerStateManager power = PowerStateManager.getInstance();
        power.setCallback(new BatteryMonitorListener(this, new ServiceNoOpCallback(this)));
        power.start(getApplicationContext());
    }

    private void register(IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".permission.UPDATE_NOTIFY", null);
        }
    }

    /** Binds UpdateStateStub; the QihooAppUiManager action gets the ui manager (ServiceStub). */
    @Override
    public IBinder onBind(Intent intent) {
        if ("com.qihoo360.mobilesafe.service.QihooAppUiManager".equals(intent.getAction())) {
            return uiManager;
        }
        if (CleanActions.SYS_CLEAR.equals(intent.getAction())) {
            if (cleanActions == null) {
                cleanActions = new CleanActions(this);
            }
            return cleanActions.getBinder();
        }
        if ("com.qihoo360.mobilesafe.opti.SYS_OPTI".equals(intent.getAction())) {
            if (sysOptiHelper == null) {
                sysOptiHelper = new SysOptiHelper(this);
                sysOptiHelper.setListener(new CacheScanner(this));
            }
            return sysOptiHelper.getBinder();
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        PowerStateManager.getInstance().stop();
        if (floatBall != null) {
            floatBall.destroy();
        }
        if (netSpeed != null) {
            netSpeed.hideFloatView();
        }
        mainHandler.removeCallbacksAndMessages(null);
        scanHandler.quitLooper();
        if (sysOptiHelper != null) {
            sysOptiHelper.releaseModules();
        }
        if (cleanActions != null) {
            cleanActions.quit();
        }
    }

    /** Serves the clear modules (action com.qihoo360.mobilesafe.opti.SYS_OPTI) to the PC daemon. */
    private SysOptiHelper sysOptiHelper;


    /** Starts the background data update in its hours (13 and 21), ticked with the weather. */
    private final UpdateScheduler updateScheduler = new UpdateScheduler();

    public static UpdateScheduler getUpdateScheduler(SafeManageService s) {
        return s.updateScheduler;
    }
}
