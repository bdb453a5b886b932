package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Reads and writes the device switches that the power monitor shows: Wi-Fi, mobile data,
 * bluetooth, GPS, sync, airplane mode, ringer, brightness and screen timeout. DownloadStateFactory
 * hands it out as the reader (DownloadState) and DownloadPolicyFactory as the writer
 * (DownloadPolicy).
 */
public class RootManager implements DownloadState, DownloadPolicy {

    private static RootManager instance;

    private final Context context;

    private RootManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized RootManager getInstance(Context context) {
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new RootManager(context);
        }
        return instance;
    }

    private ContentResolver resolver() {
        return context.getContentResolver();
    }

    private AudioManager audio() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private WifiManager wifi() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    // ---- reader ----

    /** Screen-off timeout in seconds. */
    public int getPriority() {
        return Settings.System.getInt(resolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000) / 1000;
    }

    /** Ringer mode normal. */
    public boolean isStarted() {
        return audio().getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /** Ringer mode vibrate. */
    public boolean isRunning() {
        return audio().getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
    }

    /** GPS provider on. */
    public boolean isPaused() {
        return Settings.Secure.isLocationProviderEnabled(resolver(), LocationManager.GPS_PROVIDER);
    }

    /** Master sync on. */
    public boolean isComplete() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    /** Airplane mode on. */
    public boolean isCancelled() {
        return Settings.System.getInt(resolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    /** WifiManager state: 3 enabled, 1 disabled. */
    public int getRetryCount() {
        WifiManager wm = wifi();
        return wm == null ? WifiManager.WIFI_STATE_UNKNOWN : wm.getWifiState();
    }

    /** Ringer mode silent. */
    public boolean isWifiOnly() {
        return audio().getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    /** BluetoothAdapter state (10 off, 12 on), or -1 without an adapter. */
    public int getErrorCode() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        return bt == null ? -1 : bt.getState();
    }

    /** Mobile data: 1 on, 0 off. */
    public int getMaxRetries() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                Method m = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
                m.setAccessible(true);
                return Boolean.TRUE.equals(m.invoke(cm)) ? 1 : 0;
            } catch (Exception e) {
                // fall back to the mobile connection state below
            }
        }
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnectedOrConnecting() ? 1 : 0;
    }

    /** Automatic brightness can be chosen. */
    public boolean isFailed() {
        return true;
    }

    /** Brightness in percent, or -1 in automatic mode. */
    public int getSpeed() {
        ContentResolver cr = resolver();
        if (Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            return -1;
        }
        return Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255;
    }

    /** The phone radio can carry data: a SIM is ready. */
    public boolean isFinished() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** Screen on. */
    public boolean isNetworkAvailable() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isScreenOn();
    }

    // ---- writer ----

    /** Turns Wi-Fi over. */
    public void reset() {
        WifiManager wm = wifi();
        if (wm != null) {
            wm.setWifiEnabled(!wm.isWifiEnabled());
        }
    }

    /** Vibrate on, or back to the normal ringer. */
    public void setWifiOnly(boolean vibrate) {
        audio().setRingerMode(vibrate ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL);
    }

    /** Screen-off timeout in seconds. */
    public void setRetryLimit(int seconds) {
        Settings.System.putInt(resolver(), Settings.System.SCREEN_OFF_TIMEOUT, seconds * 1000);
    }

    /** Airplane mode, announced with ACTION_AIRPLANE_MODE_CHANGED. */
    public void setAutoResume(boolean on) {
        Settings.System.putInt(resolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", on);
        context.sendBroadcast(intent);
    }

    /** Brightness in percent, or -1 for automatic. */
    public void setMaxConcurrent(int percent) {
        ContentResolver cr = resolver();
        if (percent == -1) {
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, percent * 255 / 100);
        }
    }

    /** No caller in the tree sets this. */
    public void setNotify(boolean enable) {
    }

    /** Wi-Fi on or off; true when the request was taken. */
    public boolean isNetworkAllowed(boolean on) {
        WifiManager wm = wifi();
        return wm != null && wm.setWifiEnabled(on);
    }

    /** Mobile data on or off through the hidden ConnectivityManager setter; false when refused. */
    public boolean isAllowed(boolean on, boolean roaming) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method m = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            m.setAccessible(true);
            m.invoke(cm, on);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Bluetooth on or off. */
    public boolean isRoamingAllowed(boolean on) {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        if (bt == null) {
            return false;
        }
        return on ? bt.enable() : bt.disable();
    }

    public void setSyncEnabled(boolean on) {
        ContentResolver.setMasterSyncAutomatically(on);
    }

    // ---- root ----

    /** The device has an su binary, so the root daemon can have been granted root. */
    public boolean isRootGranted() {
        return PackageUtils.isDeviceRooted(context);
    }
}
