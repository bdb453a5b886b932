/*
 * Keeps a view of battery and device-switch state and applies user changes to those switches.
 * start() registers a receiver for battery, screen and time broadcasts, builds a Monitor with this
 * object as its listener, and adds observers for connectivity, brightness, timeout, location and
 * sync; stop() undoes this. Reported states go into the SwitchStates singleton and on to the
 * optional SwitchStateListener and BatteryCallback. User actions write system settings directly or
 * go through the PowerActions of the current Monitor. Keep time and its last-sample stamp persist
 * in preferences, and start() must run first because most methods need its context.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncStatusObserver;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.qihoo360.mobilesafe.lib.battery.Monitor;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.BatteryInfo.ChargeStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.BtStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.GpsStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.NetworkStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.WifiStatus;
import com.qihoo360.mobilesafe.power.PowerMgrChangeBrightness;
import com.qihoo360.mobilesafe.power.view.PowerNotifyWindow;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton wrapper around Monitor that tracks the power switches, the
 * battery notifications and the keep time.
 */
public class PowerStateManager implements StatusListener, CarrierCallback {

    private static PowerStateManager instance = null;

    final protected String logTag = "PowerManager";

    /**
     * Set only by start() and never cleared; it is null before that, which isStarted() reports,
     * and every settings or service call needs it.
     */
    Context context;

    /**
     * Percent from 0 to 100, written by SystemEventReceiver as level*100/scale;
     * updateChargeNotification tests it against 20 and 100.
     */
    int batteryLevel;
    /**
     * Written by both SystemEventReceiver and the code-13 branch of onStatusUpdated; after either
     * write at most one of charging and batteryFull is true.
     */
    boolean charging;
    boolean batteryFull;
    /**
     * Estimated time from the last code-13 update, passed unchanged to every battery notification.
     */
    private long chargeDuration;

    /**
     * Stored by applySwitchInfo and setMode and only returned by getMode.
     */
    private int mode;

    /**
     * Null until initMonitor and replaced by reload(), which is why refreshNotification and
     * refreshStatus check it for null.
     */
    private Monitor monitor = null;
    /**
     * Taken from the current monitor's getActions(); the toggle methods dereference it, so they
     * need start() to have run.
     */
    private PowerActions switchControls = null;

    /**
     * Optional; each use is null-checked.
     */
    private BatteryCallback callback;

    /**
     * Both come from their factories in initMonitor and again in reload(); powerStatus is read for
     * current switch values, and screenTimeout receives calls from cycleScreenTimeout,
     * applySwitchInfo and toggleWifi.
     */
    DownloadPolicy screenTimeout;
    DownloadState powerStatus;

    // window
    WindowManager windowManager = null;
    private WindowManager.LayoutParams windowParams = null;
    /**
     * Non-null once showScreenNotify has added the window, which keeps a second window from being
     * added.
     */
    PowerNotifyWindow notifyWindow = null;

	/*
     * Timer
	 */
    private Timer timer;
    /**
     * A new Timer and task are made on each scheduleScreenOff call because a cancelled Timer
     * cannot schedule again.
     */
    private TimerTask timerTask;

    /**
     * Private so the only instance comes from getInstance(); it starts at level 0, not charging,
     * not full and with no window.
     */
    private PowerStateManager() {
        charging = false;
        batteryFull = false;
        batteryLevel = 0;
        windowManager = null;
        windowParams = null;
        notifyWindow = null;
        chargeDuration = 0L;
    }

    /**
     * Synchronized so two threads making the first call cannot create two instances; the first
     * call must run on a thread with a Looper, because the field initialisers create Handlers.
     */
    public static synchronized PowerStateManager getInstance() {
        if (instance == null) {
            instance = new PowerStateManager();
        }
        return instance;
    }

    // lets the observers reach the private timeout check
    static void notifyScreenTimeout(PowerStateManager manager, int timeout) {
        manager.checkScreenTimeout(timeout);
    }

    /**
     * context is stored first because registerOtherReceivers uses this.context rather than its
     * parameter.
     */
    public void start(Context context) {
        this.context = context;
        registerBatteryReceiver(context);
        initMonitor(context);
        registerOtherReceivers(context);
    }

    /**
     * Needs a prior start(): with context still null the first unregister throws. It leaves
     * context set, so isStarted() stays true afterwards.
     */
    public void stop() {
        unregisterScreenReceiver();
        releaseMonitor();
        unregisterObservers();
        cancelScheduledOff();
    }

    public void setCallback(BatteryCallback callback) {
        this.callback = callback;
    }

    public void setStatusListener(SwitchStateListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Optional; every use is null-checked, and onCarrierChanged skips the whole SwitchStates
     * refresh while it is null.
     */
    SwitchStateListener statusListener;

	/*
     * Receiver
	 */

    private BroadcastReceiver screenReceiver = new SystemEventReceiver(this);

    /**
     * Installed on the SwitchStates singleton by initMonitor and removed by releaseMonitor;
     * reload() leaves it in place.
     */
    private SwitchStatesListener carrierListener = new SwitchStatesHandler(this);

    /**
     * Registered at run time because screen on/off and time-tick broadcasts reach only receivers
     * registered this way; battery-changed is sticky, so the current battery state arrives right
     * after registration.
     */
    private void registerBatteryReceiver(Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        // update notification
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // Must match the string SystemEventReceiver compares against, spelling included.
        filter.addAction("action.update.notifycation");

        context.registerReceiver(screenReceiver, filter);
    }

    private void unregisterScreenReceiver() {
        context.unregisterReceiver(screenReceiver);
    }

    /**
     * Unlike reload(), it also installs carrierListener on SwitchStates, which releaseMonitor
     * later clears.
     */
    private void initMonitor(Context context) {
        SwitchStates.getInstance().setListener(carrierListener);

        screenTimeout = DownloadPolicyFactory.getPolicy(context);
        powerStatus = DownloadStateFactory.getState(context);

        monitor = MonitorFactory.create(context);

        // This object is mapped to each key from 0 to 13, fourteen in all; reload() builds the
        // same table, so a change here must be copied there.
        Map<Integer, CarrierCallback> statusListeners = new HashMap<Integer, CarrierCallback>();

        statusListeners.put(13, this);
        statusListeners.put(0, this);
        statusListeners.put(1, this);
        statusListeners.put(6, this);
        statusListeners.put(3, this);
        statusListeners.put(4, this);
        statusListeners.put(7, this);
        statusListeners.put(11, this);
        statusListeners.put(10, this);
        statusListeners.put(2, this);
        statusListeners.put(5, this);
        statusListeners.put(8, this);
        statusListeners.put(9, this);
        statusListeners.put(12, this);

        monitor.setListener(this);
        monitor.setListeners(statusListeners);
        // switchControls belongs to this monitor, so it has to be re-read whenever the monitor is
        // replaced.
        switchControls = monitor.getActions();
    }

    private void releaseMonitor() {
        if (monitor != null) {
            monitor.release();
        }
        SwitchStates.getInstance().setListener(null);
    }

    public void reload() { // re-create the monitor and its controls
        // Each half swallows its own exceptions: a failed release still lets the rebuild run, and
        // a failure part way through keeps whichever fields were already replaced. It needs the
        // context from start().
        try {
            if (monitor != null) {
                monitor.release();
            }
        } catch (Exception ignored) {
        }

        try {
            screenTimeout = DownloadPolicyFactory.getPolicy(context);
            powerStatus = DownloadStateFactory.getState(context);

            monitor = MonitorFactory.create(context);

            Map<Integer, CarrierCallback> statusListeners = new HashMap<Integer, CarrierCallback>();
            statusListeners.put(13, this);
            statusListeners.put(0, this);
            statusListeners.put(1, this);
            statusListeners.put(6, this);
            statusListeners.put(3, this);
            statusListeners.put(4, this);
            statusListeners.put(7, this);
            statusListeners.put(11, this);
            statusListeners.put(10, this);
            statusListeners.put(2, this);
            statusListeners.put(5, this);
            statusListeners.put(8, this);
            statusListeners.put(9, this);
            statusListeners.put(12, this);

            monitor.setListener(this);
            monitor.setListeners(statusListeners);
            switchControls = monitor.getActions();
        } catch (Exception ignored) {
        }
    }

    /**
     * Package-private; registered for the connectivity and wifi-state actions in
     * registerOtherReceivers.
     */
    BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    /**
     * Each observer gets a Handler made with no Looper argument, so it binds to the thread that
     * first creates this singleton, and change callbacks run there.
     */
    private ContentObserver brightnessObserver = new BrightnessObserver(this,
            new Handler());
    private ContentObserver brightnessModeObserver = new BrightnessModeObserver(this,
            new Handler());
    private ContentObserver screenTimeoutObserver = new ScreenTimeoutObserver(this,
            new Handler());
    private SyncStatusObserver syncObserver = new SyncObserver(this);
    private ContentObserver locationObserver = new LocationObserver(this,
            new Handler());

    /**
     * Handle returned by addStatusChangeListener; removeStatusChangeListener needs this exact
     * object.
     */
    private Object syncHandle;

    /**
     * Uses the stored context rather than its parameter. The content observers are registered with
     * notifyForDescendants true, and the sync listener gets the mask Integer.MAX_VALUE, all bits
     * set, so it hears every sync status type.
     */
    private void registerOtherReceivers(Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        this.context.registerReceiver(connectivityReceiver, filter);

        this.context.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                true, locationObserver);

        this.context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                true, brightnessObserver);

        this.context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE),
                true, brightnessModeObserver);

        this.context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT),
                true, screenTimeoutObserver);

        // sync
        syncHandle = ContentResolver.addStatusChangeListener(
                Integer.MAX_VALUE, syncObserver);
    }

    /**
     * Must mirror registerOtherReceivers one for one; unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private void unregisterObservers() {
        context.unregisterReceiver(connectivityReceiver);
        context.getContentResolver().unregisterContentObserver(
                brightnessObserver);
        context.getContentResolver().unregisterContentObserver(
                brightnessModeObserver);
        context.getContentResolver().unregisterContentObserver(
                screenTimeoutObserver);
        ContentResolver.removeStatusChangeListener(syncHandle);
        context.getContentResolver()
                .unregisterContentObserver(locationObserver);
    }
	
	/*
	 * CarrierListener
	 */

    @Override
    public void onStatusChanged(int what, Carrier status) {
        // Ignores what and hands every status to the battery callback when one is set.
        if (callback != null) {
            callback.onBatteryChanged(status);
        }
    }

    @Override
    public void onStatusUpdated(int what, Carrier status) {
        // save keep time
        if (status.batteryInfo != null) {
            // Keep time is recomputed on every update code, not only 13, whenever the status
            // carries battery info.
            applyKeepTime(context, status.batteryInfo.level);
        }

        // Code 13 carries battery data: charge status and estimated time go into the shared
        // fields, the notification is refreshed from them, then the callback is told. batteryLevel
        // is not set here; it comes from SystemEventReceiver.
        if (what == 13) {
            if (status != null && status.batteryInfo != null) {
                chargeDuration = status.estimatedTime;
                ChargeStatus s = status.batteryInfo.chargeStatus;
                charging = s == ChargeStatus.CHARGING;
                batteryFull = s == ChargeStatus.FULL;
                updateChargeNotification();
            }

            if (callback != null) {
                callback.onBatteryChanged(status);
            }
        }
        // The remaining branches each set one SwitchStates entry and then tell the listener; for
        // bluetooth and mobile data a turning-on state counts as enabled.
        SwitchStates controls = SwitchStates.getInstance();
        if (what == 3) {
            if ((status.btStatus == BtStatus.BT_ON)
                    || (status.btStatus == BtStatus.BT_TURNING_ON)) {
                controls.setBluetoothEnabled(true);
            } else {
                controls.setBluetoothEnabled(false);
            }
            if (statusListener != null) {
                statusListener.onBluetoothChanged(status);
            }
        } else if (what == 4) {
            controls.setGpsEnabled(status.gpsStatus == GpsStatus.GPS_ON);
            if (statusListener != null) {
                statusListener.onGpsChanged(status.gpsStatus == GpsStatus.GPS_ON);
            }
        } else if (what == 7 || what == 9) {
            controls.setRingerMode(status.running);
            if (statusListener != null) {
                statusListener.onRingerModeChanged(status);
            }
        } else if (what == 11) {
            controls.setAirplaneMode(status.cancelled);
            if (statusListener != null) {
                statusListener.onAirplaneModeChanged(status);
            }
        } else if (what == 10) {
            controls.setSyncEnabled(status.complete);
            if (statusListener != null) {
                // complete (sync) is a Boolean, so a null value throws here on unboxing.
                statusListener.onSyncChanged(status.complete.booleanValue());
            }
        } else if (what == 2) {
            if ((status.networkStatus == NetworkStatus.NETWORK_ON)
                    || (status.networkStatus == NetworkStatus.NETWORK_TURNING_ON)) {
                controls.setMobileDataEnabled(true);
            } else {
                controls.setMobileDataEnabled(false);
            }
            if (statusListener != null) {
                statusListener.onNetworkChanged(status.networkStatus);
            }
        }
        // Runs once for every code, including 13 and codes with no branch here.
        controls.notifyChanged();
    }

    @Override
    public void onCarrierChanged(Carrier status) {
        // refresh all switch states
        if (status != null) {
            // Only when a listener is set: SwitchStates is filled in full and notified once, then
            // the listener gets one call per switch in the same order.
            if (statusListener != null) {
                SwitchStates controls = SwitchStates.getInstance();
                if ((status.wifiStatus == WifiStatus.WIFI_ON)
                        || (status.wifiStatus == WifiStatus.WIFI_TURNING_ON)) {
                    controls.setWifiEnabled(true);
                } else {
                    controls.setWifiEnabled(false);
                }
                if ((status.networkStatus == NetworkStatus.NETWORK_ON)
                        || (status.networkStatus == NetworkStatus.NETWORK_TURNING_ON)) {
                    controls.setMobileDataEnabled(true);
                } else {
                    controls.setMobileDataEnabled(false);
                }
                // Screen timeout and brightness come from powerStatus, not from the Carrier.
                controls.setScreenTimeout(powerStatus.getPriority());
                controls.setAirplaneMode(status.cancelled);
                controls.setRingerMode(status.running);
                if ((status.btStatus == BtStatus.BT_ON)
                        || (status.btStatus == BtStatus.BT_TURNING_ON)) {
                    controls.setBluetoothEnabled(true);
                } else {
                    controls.setBluetoothEnabled(false);
                }
                controls.setGpsEnabled(status.gpsStatus == GpsStatus.GPS_ON);
                controls.setSyncEnabled(status.complete);
                controls.setBrightness(powerStatus.getSpeed());
                controls.notifyChanged();

                statusListener.onWifiChanged(status);
                statusListener.onNetworkChanged(status.networkStatus);
                statusListener.onScreenTimeoutChanged(powerStatus.getPriority());
                statusListener.onAirplaneModeChanged(status);
                statusListener.onRingerModeChanged(status);
                statusListener.onBluetoothChanged(status);
                statusListener.onGpsChanged(status.gpsStatus == GpsStatus.GPS_ON);
                statusListener.onSyncChanged(status.complete.booleanValue());
                statusListener.onBrightnessChanged(powerStatus.getSpeed());
            }
        }

    }

	/*
	 * Keep time
	 */

    private void applyKeepTime(Context context, int newL) {
        CapacityEvaluator evaluator = new CapacityEvaluator(context);
        evaluator.capacityPercent = newL;
        // old is the estimate from estimateTimeWith for the new level; a zero return skips the
        // update, and otherwise old is the divisor further down.
        long old = evaluator.estimateTimeWith(newL, true, true, true, true, true, true, 100,
                false);

        if (old == 0) {
            return;
        }
        // delta is negative when evaluate(newL) is below old, which lowers the saved total.
        long delta = evaluator.evaluate(newL) - old;
        Calendar calendar = Calendar.getInstance();

        int newD = calendar.get(Calendar.DAY_OF_MONTH);
        int newH = calendar.get(Calendar.HOUR_OF_DAY);
        int newM = calendar.get(Calendar.MINUTE);

        // last saved "day,hour,minute"
        String state = PreferenceUtil.getString(context, "keep_time_state_change");
        // With no saved stamp the current time is used, so every comparison below is equal and the
        // method returns without saving; updateKeepTimeDate seeds the stamp on the next time tick.
        if (state == null) {
            state = newD + "," + newH + "," + newM;
        }
        //split
        String[] statee = state.split(",");

        int oldH;
        int oldM;
        try {
            // An empty stamp, as resetKeepTime stores, splits into one empty field that
            // Integer.valueOf rejects, so the catch returns.
            int oldD = Integer.valueOf(statee[0]);
            oldH = Integer.valueOf(statee[1]);
            oldM = Integer.valueOf(statee[2]);
            // Continues if the minute, hour or day is greater than the stored one, e.g. stored
            // 5,10,20 and now 5,10,35.
            if (!((newM > oldM ? true : false)
                    || (newH > oldH ? true : false)
                    || (newD > oldD ? true : false))) {
                return;
            }
        } catch (Exception ignored) {
            return;
        }

        long kep_time = 0;

        // Only hours and minutes count. Example: stored 5,10,20 and now 5,10,35 give 15 minutes;
        // with old 600 and evaluate 660, delta is 60 and 60*15/600 = 1.
        int deltaMin = (newH - oldH) * 60 + (newM - oldM);
        kep_time = (delta * deltaMin) / old;
        // Integer division can give 0, e.g. 60*5/600; the stamp is then not advanced, so the
        // minutes keep adding up until delta*deltaMin reaches old.
        if (kep_time == 0) {
            return;
        }

        // Defaults to 5 when keep_time was never stored, so the first gain of 1 saves 6; the new
        // total and the current stamp are saved, and the total goes to the callback.
        long secTime = PreferenceUtil.getLong(context, "keep_time", 5L);
        kep_time = kep_time + secTime;
        PreferenceUtil.putLong(context, "keep_time", kep_time);
        state = newD + "," + newH + "," + newM;
        PreferenceUtil.putString(context, "keep_time_state_change", state);

        if (callback != null) {
            callback.onKeepTimeChanged(kep_time);
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Applies a whole ModeSwitches profile at once, each switch on its own, after recording mode.
     * screenOffTimeout is given in seconds and stored in milliseconds, hence the *1000 below.
     */
    public void applySwitchInfo(Context context, ModeSwitches switchInfo, int mode) {
        this.mode = mode;

        screenTimeout.isNetworkAllowed(switchInfo.wifiEnabled);

        // wifi switch
        WifiManager wifiManager = (WifiManager) this.context
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // setWifiEnabled runs only when the wifi service is present.
            wifiManager.setWifiEnabled(switchInfo.wifiEnabled);
        }

        // gprs
        if (getMobileDataState() != -1) {
            // Reached only when getMobileDataState() found a phone radio and a ready SIM.
            // setMobileDataEnabled is looked up by reflection; if it is missing or refused, the
            // exception is swallowed and data stays as it was.
            ConnectivityManager conMgt = (ConnectivityManager) this.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            try {
                Method setDataEnabled = ConnectivityManager.class
                        .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                setDataEnabled.setAccessible(true);
                setDataEnabled.invoke(conMgt, switchInfo.mobileDataEnabled);
            } catch (Exception ignored) {
            }
        }

        // screen off time
        Settings.System.putInt(this.context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, switchInfo.screenOffTimeout * 1000);

        // ret holds powerStatus.isCancelled() from before the airplane write. If it reads the same
        // afterwards and differs from the profile, a not-supported toast is shown; if it changed,
        // the change broadcast is sent. Example: ret false, profile true, still false after the
        // write gives the toast.
        boolean ret = powerStatus.isCancelled();

        // flight mode
        Settings.System.putInt(this.context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, switchInfo.airplaneMode ? 1 : 0);

        if (ret == powerStatus.isCancelled()) {
            if (ret != switchInfo.airplaneMode) {
                Toast.makeText(
                        this.context,
                        this.context
                                .getString(R.string.power_switchinfo_mode_arimode_not_support),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            // send broadcast
            Intent air = new Intent(
                    Intent.ACTION_AIRPLANE_MODE_CHANGED);
            air.putExtra("state", switchInfo.airplaneMode);
            this.context.sendBroadcast(air);
        }

        // ringtone
        AudioManager audioMgr = (AudioManager) this.context
                .getSystemService(Context.AUDIO_SERVICE);
        // The profile has no vibrate choice: true gives normal ringing, false gives silent.
        if (switchInfo.ringerEnabled == true) {
            audioMgr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } else {
            audioMgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }

        // bluetooth
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter() returns null on hardware without Bluetooth, so that switch is
        // skipped there.
        if (btAdapter != null) {
            if (switchInfo.bluetoothEnabled == true) {
                btAdapter.enable();
            } else {
                btAdapter.disable();
            }
        }

        // sync
        ContentResolver.setMasterSyncAutomatically(switchInfo.syncEnabled);

        // brightness
        if (switchInfo.brightness == -1) { // automatic
            // -1 selects automatic mode and leaves the stored brightness level alone, starting no
            // activity.
            Settings.System.putInt(this.context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            // Any other value selects manual mode, is written as is to SCREEN_BRIGHTNESS, whose
            // system range is 0 to 255, and is passed to PowerMgrChangeBrightness.
            Settings.System.putInt(this.context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(this.context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, switchInfo.brightness);

            // user brightness changed
            Intent changebrightness = new Intent(this.context,
                    PowerMgrChangeBrightness.class);
            changebrightness.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            changebrightness.putExtra("brightness", switchInfo.brightness);
            this.context.startActivity(changebrightness);
        }
    }

    /**
     * Returns the mobile_data secure setting, or 1 or 0 from the reflective getMobileDataEnabled
     * when that setting is absent; -1 means no phone radio, a SIM that is not ready, or a failed
     * fallback.
     */
    public int getMobileDataState() {
        TelephonyManager phoneMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int ret = -1;

        if (phoneMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
                && phoneMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
            try {
                ret = Settings.Secure.getInt(context.getContentResolver(),
                        "mobile_data");
            } catch (Settings.SettingNotFoundException e) {
                ConnectivityManager conMgt = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                try {
                    Method getDataEnabled = ConnectivityManager.class
                            .getDeclaredMethod("getMobileDataEnabled");
                    getDataEnabled.setAccessible(true);
                    ret = ((Boolean) getDataEnabled.invoke(conMgt))
                            .booleanValue() ? 1 : 0;
                } catch (Exception ignored) {
                }
            }
        }

        return ret;
    }

    public void openWirelessSettings() {
        // statistics
        StatHelper.onEvent(context, 5002);

        // Toggles wifi through switchControls after logging event 5002; no settings screen is
        // started here.
        switchControls.toggleWifi();
    }

    public int toggleGprs() {
        // Returns the state read before toggling, so 1 means data was on; -1 means unsupported and
        // only shows a toast.
        int ret = getMobileDataState();
        if (ret == -1) {
            Toast.makeText(
                    context,
                    context.getString(R.string.power_switchinfo_mode_gprs_not_support),
                    Toast.LENGTH_LONG).show();
        } else {
            switchControls.toggleWirelessNetwork();

            if (statusListener != null) {
                // The new state is read back from powerStatus.getMaxRetries(), with 1 taken as
                // enabled.
                statusListener.onMobileDataChanged(powerStatus.getMaxRetries());

                SwitchStates controls = SwitchStates.getInstance();
                if (powerStatus.getMaxRetries() == 1) {
                    controls.setMobileDataEnabled(true);
                } else {
                    controls.setMobileDataEnabled(false);
                }
                controls.notifyChanged();
            }
        }

        return ret;
    }

    public void cycleScreenTimeout() {
        // statistics
        StatHelper.onEvent(context, 5003);

        // Steps through 15, 30, 60, 120, 300, 600 and back to 15; any other current value restarts
        // at 15. Example: 60 sets 120.
        int screenlock = powerStatus.getPriority();
        if (15 == screenlock) {
            screenTimeout.setRetryLimit(30);
        } else if (30 == screenlock) {
            screenTimeout.setRetryLimit(60);
        } else if (60 == screenlock) {
            screenTimeout.setRetryLimit(120);
        } else if (120 == screenlock) {
            screenTimeout.setRetryLimit(300);
        } else if (300 == screenlock) {
            screenTimeout.setRetryLimit(600);
        } else if (600 == screenlock) {
            screenTimeout.setRetryLimit(15);
        } else {
            screenTimeout.setRetryLimit(15);
        }
    }

    public void openAirplaneSettings() {
        // When the airplane setting is locked, the wireless settings screen opens, falling back to
        // the airplane settings screen if starting it throws; if both fail, nothing further
        // happens.
        if (SystemUtil.isAirplaneSettingLocked() == true) {
            // open setting
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_WIRELESS_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e1) {
                intent.setAction(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                try {
                    context.startActivity(intent);
                } catch (Exception e2) {

                }
            }
        } else {
            // Otherwise it toggles through switchControls and opens the same screens only if
            // powerStatus.isCancelled() reads the same before and after.
            boolean ret = powerStatus.isCancelled();
            switchControls.toggleDataNetwork();
            if (ret == powerStatus.isCancelled()) {
                // open settings
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_WIRELESS_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    intent.setAction(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e2) {

                    }
                }
            }
        }

    }

    public void toggleBluetooth() {
        // statistics
        StatHelper.onEvent(context, 5005);
        switchControls.toggleBluetooth();
    }

    public void toggleSync() {
        // statistics
        StatHelper.onEvent(context, 5008);
        switchControls.toggleSync();
    }

    /**
     * Leaves the wifi switch as it is: it logs event 5009 and calls screenTimeout.reset().
     */
    public void toggleWifi() {
        // statistics
        StatHelper.onEvent(context, 5009);

        // use setting
        screenTimeout.reset();
    }

    /**
     * Same as toggleBrightness, without the event log or the brightness activity.
     */
    public void toggleAutoBrightness() {
        // use brightness state
        switchControls.setBrightnessLevel();
    }

    public void toggleBrightness() {
        // statistics
        StatHelper.onEvent(context, 5004);

        // switch brightness
        switchControls.setBrightnessLevel();

        // start activity
        // we must use 0-255
        int brightness = powerStatus.getSpeed() * 255 / 100;

        // getSpeed() is scaled from 0-100 to 0-255 with truncating integer division: 40 gives
        // 10200/100 = 102, and 50 gives 12750/100 = 127.
        startBrightnessActivity(brightness);
    }

    public void setBrightness(int brightness, Activity target) {
        // -1 switches to automatic mode and starts no activity; other values go to manual mode,
        // are stored, and are passed on as in applySwitchInfo.
        if (-1 == brightness) {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, brightness);

            // user brightness changed
            startBrightnessActivity(brightness);
        }
    }

    private void startBrightnessActivity(int brightness) {
        Intent changebrightness = new Intent(context,
                PowerMgrChangeBrightness.class);
        // NEW_TASK is needed because context may be a service or application context, which cannot
        // start an activity without it.
        changebrightness.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        changebrightness.putExtra("brightness", brightness);
        context.startActivity(changebrightness);
    }

	/*
     * Monitor methods
	 */

    final void refreshNotification() {
        // Asks the monitor for an update with code 13, the code onStatusUpdated treats as battery
        // data.
        if (monitor != null) {
            monitor.requestUpdate(13);
        }
    }

    final void refreshStatus() {
        if (monitor != null) {
            monitor.getUpdater().update();
        }
    }

    final void updateKeepTimeDate() {
        String keepTimeState = PreferenceUtil.getString(context,
                "keep_time_state_change");
        // A missing or empty stamp is seeded with the current day, hour and minute, which lets
        // applyKeepTime work again after a reset.
        if (keepTimeState == null || keepTimeState.equals("")) {
            Calendar calendar = Calendar.getInstance();
            int newD = calendar.get(Calendar.DAY_OF_MONTH);
            int newH = calendar.get(Calendar.HOUR_OF_DAY);
            int newM = calendar.get(Calendar.MINUTE);
            keepTimeState = newD + "," + newH + "," + newM;
            PreferenceUtil.putString(context,
                    "keep_time_state_change",
                    keepTimeState);
        }

        // reset time
        Date todayTime = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String mTodayDate = formatter.format(todayTime);
        String date = PreferenceUtil.getString(context, "keep_time_date");
        // On the first run today is stored without any reset.
        if (date == null) {
            date = mTodayDate;
        }
        // a new day starts with no keep time
        if (!date.equals(mTodayDate)) {
            // On a new day keep time drops to 0 and the stamp is emptied; because the seeding
            // above already ran, the next time tick seeds it again.
            PreferenceUtil.putLong(context, "keep_time", 0L);
            keepTimeState = "";
            PreferenceUtil.putString(context,
                    "keep_time_state_change",
                    keepTimeState);
            date = mTodayDate;
        }
        PreferenceUtil.putString(context, "keep_time_date", date);
    }

    final void resetKeepTime() {
        // Same reset as a day change in updateKeepTimeDate, but keep_time_date is left alone.
        PreferenceUtil.putLong(context, "keep_time", 0L);
        String keepTimeState = "";
        PreferenceUtil.putString(context,
                "keep_time_state_change",
                keepTimeState);
    }

    final void updateChargeNotification() {
        // notification
        boolean showNotification = PreferenceUtil.getBoolean(context,
                "notification", false);
        // charge notification
        boolean isShowChargeNotfy = PreferenceUtil.getBoolean(context,
                "charge_notify", true)
                && (batteryLevel <= 20);
        // full charge
        boolean fullCharge = PreferenceUtil.getBoolean(context,
                "charge_full_notify", true) && batteryFull
                && (batteryLevel == 100);
        // Precedence: the low notice (pref charge_notify, level 20 or less, not charging) beats
        // all; then the full notice (pref charge_full_notify, full and level 100); then the
        // general one if pref notification is on; otherwise notification 11 is cancelled. Example:
        // level 15 while charging drops the low notice and falls through.
        boolean isShowChargNotfyTmp = isShowChargeNotfy && !charging;
        if (isShowChargNotfyTmp) {
            isShowChargeNotfy = true;
            showNotification = false;
            fullCharge = false;
        } else {
            isShowChargeNotfy = false;
        }

        if (fullCharge) {
            showNotification = false;
            isShowChargeNotfy = false;
        }

        BatteryNotifier notifier = BatteryNotifier.getInstance(context);
        if (showNotification) {
            notifier.showBatteryNotification(charging, batteryFull, batteryLevel, chargeDuration);
        } else if (isShowChargeNotfy) {
            notifier.showLowBatteryNotification(batteryLevel, chargeDuration);
        } else if (fullCharge) {
            notifier.showFullBatteryNotification(batteryLevel, chargeDuration);
        } else if (!showNotification && !isShowChargeNotfy && !fullCharge) {
            notifier.cancelNotification(11);
        }
    }

    private void checkScreenTimeout(int timeout) {
        // Shows the window only for a timeout of 120 or more while pref screen_timeout_off is on,
        // which is the default.
        if ((timeout >= 120)
                && PreferenceUtil.getBoolean(context,
                "screen_timeout_off", true)) {
            showScreenNotify();
        }
    }

    private void showScreenNotify() {
        // A non-null notifyWindow skips creation, so only one window is added at a time.
        if (notifyWindow == null) {
            notifyWindow = new PowerNotifyWindow(context);
            notifyWindow.setOnDissmissLisener(new NotifyWindowDismissListener(
                    this));
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // TYPE_SYSTEM_ALERT draws over other apps and needs the SYSTEM_ALERT_WINDOW
            // permission; FLAG_NOT_FOCUSABLE keeps key input with the window underneath.
            windowParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowParams.gravity = Gravity.CENTER;
            windowParams.x = 0;
            windowParams.y = 0;
            windowManager.addView(notifyWindow, windowParams);
        }
    }

    final void restoreAirplaneMode() {

        // turn airplane mode off
        if (SystemUtil.isAirplaneSettingLocked() == false) {
            // Runs on screen-on; when the setting is not locked and pref screen_open_air_off is on
            // by default, airplane mode is written off and the change is broadcast whether or not
            // it was on.
            if (PreferenceUtil.getBoolean(context,
                    "screen_open_air_off", true)) {
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0);
                Intent air = new Intent(
                        Intent.ACTION_AIRPLANE_MODE_CHANGED);
                air.putExtra("state", false);
                context.sendBroadcast(air);
            }
        }
    }

    final void scheduleAirplaneOff() {
        // open airplane mode after the configured hours
        if (SystemUtil.isAirplaneSettingLocked() == false) {
            // Hours come from pref screen_close_air_on; 0, the default, or less schedules nothing.
            // Example: 2 gives 2*3600*1000 = 7,200,000 ms. The int product stays positive only up
            // to 596 hours.
            int airTime = PreferenceUtil.getInt(context,
                    "screen_close_air_on", 0);
            if (airTime > 0) {
                scheduleScreenOff(airTime * 3600 * 1000);
            }
        }
    }

    private void scheduleScreenOff(int interval) {
        // Cancels any pending task first so at most one is scheduled; the daemon Timer does not
        // keep the process alive, and the task runs once at now plus interval.
        cancelScheduledOff();

        Date date = new Date(System.currentTimeMillis() + interval);
        timer = new Timer(true);
        timerTask = new AirplaneModeTask(this);
        timer.schedule(timerTask, date);
    }

    final void cancelScheduledOff() {
        // The fields keep their cancelled objects; calling this again is harmless because cancel
        // on a Timer or TimerTask may be repeated.
        if (timer != null) {
            if (timerTask != null) {
                timerTask.cancel();
            }
            timer.cancel();
        }
    }

    public BatteryCallback getCallback() {
        return callback;
    }

    /** Started once in this process: by the app's service, or by a power screen opened before it. */
    public boolean isStarted() {
        // Stays true after stop(), which does not clear context.
        return context != null;
    }
}
