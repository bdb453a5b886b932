package com.qihoo360.mobilesafe.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.index.MainScreen;
import com.qihoo360.mobilesafe.index.view.DiskPage;
import com.qihoo360.mobilesafe.main.PadMain;
import com.qihoo360.mobilesafe.power.view.PowerNotifyWindow;
import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.PadDialog;
import unnamed.TrafficPrefs;

/**
 * The power switch screen: opened from the battery disk, its rows switch through
 * PowerStateManager and show what the monitor reports back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PowerSwitchInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void tappingTheBatteryDiskOpensThePowerSwitchScreen() {
        MainScreen screen = Robolectric.buildActivity(PadMain.class).setup().get();
        idle(3000);
        View disk = ((DiskPage) screen.pages.get(0)).getDiskView(105);
        float x = disk.getLeft() + disk.getWidth() / 2f;
        float y = disk.getTop() + disk.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View page = (View) disk.getParent();
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(2000);

        assertEquals(PowerSwitchInfo.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSettingsButtonOpensPowerSettings() {
        Robolectric.buildService(SafeManageService.class).create();
        PowerSwitchInfo info = Robolectric.buildActivity(PowerSwitchInfo.class).setup().get();
        info.findViewById(R.id.power_switchinfo_setting).performClick();
        assertEquals(PowerSetting.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingSyncSwitchesMasterSyncAndTheRowFollowsTheMonitor() {
        ContentResolver.setMasterSyncAutomatically(false);
        Robolectric.buildService(SafeManageService.class).create();
        PowerSwitchInfo info = Robolectric.buildActivity(PowerSwitchInfo.class).setup().get();
        idle(100);
        TextView sync = (TextView) info.findViewById(R.id.power_switchinfo_sync);
        assertEquals("Sync: Off", sync.getText().toString());

        sync.performClick();
        idle(100);
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals("Sync: On", sync.getText().toString());
        assertTrue(sync.isSelected());

        sync.performClick();
        idle(100);
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals("Sync: Off", sync.getText().toString());
    }

    @Test
    public void powerSavingAsksOnceWhenToldNotToAskAgainAndTurnsWifiOff() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        Robolectric.buildService(SafeManageService.class).create();
        PowerSwitchInfo info = Robolectric.buildActivity(PowerSwitchInfo.class).setup().get();
        idle(100);

        info.findViewById(R.id.power_switchinfo_mode_limit).performClick();
        PadDialog dialog = (PadDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.power_switchinfo_mode_limit_check).performClick();
        dialog.findViewById(R.id.pad_dialog_one).performClick();
        idle(100);

        assertFalse(dialog.isShowing());
        assertFalse(TrafficPrefs.getBooleanPref(context, "mode_limit_warning", true));
        assertFalse(wifi.isWifiEnabled());
        assertEquals(15000, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));

        // the mode item flips over to the saving icon
        idle(1500);
        ImageView icon = (ImageView) info.findViewById(R.id.power_icon);
        assertEquals(R.drawable.disk_power_manager_charging_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // no second warning: the mode applies at once
        info.findViewById(R.id.power_switchinfo_mode_limit).performClick();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theBrightnessRowStepsTheBrightnessAndItsActivityAppliesItThenCloses() {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        Robolectric.buildService(SafeManageService.class).create();
        PowerSwitchInfo info = Robolectric.buildActivity(PowerSwitchInfo.class).setup().get();
        info.findViewById(R.id.power_switchinfo_brightness).performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PowerMgrChangeBrightness.class.getName(), started.getComponent().getClassName());
        // half brightness steps up to three quarters
        int brightness = started.getIntExtra("brightness", -1);
        assertEquals(191, brightness);
        PowerMgrChangeBrightness apply = Robolectric.buildActivity(PowerMgrChangeBrightness.class, started).setup().get();
        assertEquals(Math.max(brightness, 1) / 255f, apply.getWindow().getAttributes().screenBrightness, 0.001f);
        idle(600);
        assertTrue(apply.isFinishing());
    }

    @Test
    public void aLongScreenTimeoutShowsTheWarningWindowWhichItsButtonCloses() {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        Robolectric.buildService(SafeManageService.class).create();
        PowerSwitchInfo info = Robolectric.buildActivity(PowerSwitchInfo.class).setup().get();
        info.findViewById(R.id.power_switchinfo_timeout).performClick();
        idle(100);

        assertEquals(120000, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        PowerNotifyWindow warning = null;
        for (View view : windows.getViews()) {
            if (view instanceof PowerNotifyWindow) {
                warning = (PowerNotifyWindow) view;
            }
        }
        ((ViewGroup) warning).getChildAt(1).performClick();
        assertFalse(windows.getViews().contains(warning));
    }

    @Test
    public void theRingerRowFollowsTheRingerWhenItGoesSilent() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Robolectric.buildService(SafeManageService.class).create();
        PowerSwitchInfo info = Robolectric.buildActivity(PowerSwitchInfo.class).setup().get();
        idle(100);
        TextView ringer = (TextView) info.findViewById(R.id.power_switchinfo_ringer);
        assertEquals("Ringer: On", ringer.getText().toString());

        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        context.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        idle(100);
        assertEquals("Ringer: Off", ringer.getText().toString());
    }
}
