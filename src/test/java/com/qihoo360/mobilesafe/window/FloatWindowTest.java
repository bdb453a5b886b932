package com.qihoo360.mobilesafe.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.fw.netfw.FloatView;
import com.qihoo360.mobilesafe.main.PadMain;
import com.qihoo360.mobilesafe.service.NetTrafficService;
import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe.window.clearanim.ClearAnimView;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.android.controller.ServiceController;

import unnamed.DownloadItem;
import unnamed.NetSpeedController;
import unnamed.TrafficManager;
import unnamed.TrafficPrefs;

/**
 * The floating window that SafeManageService shows as its settings say: the ball with its details
 * panel and pages, and the net-speed view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class FloatWindowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SafeManageService service;

    @Before
    public void startService() {
        NetSpeedController.getInstance(app).hideFloatView();
        service = Robolectric.buildService(SafeManageService.class).create().get();
        Intent intent = new Intent(app, SafeManageService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, SafeManageService.class), service.onBind(intent));
    }

    /** The traffic store outlives each test's app; the next test starts from an empty one. */
    @After
    public void clearTraffic() {
        TrafficManager.getInstance(app).reset();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends View> T window(Class<T> type) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private void setFloat(boolean ball, boolean speed) {
        TrafficPrefs.putBooleanPref(app, "float_window_show", ball);
        TrafficPrefs.putBooleanPref(app, "float_netspeed_show", speed);
        app.sendBroadcast(new Intent("com.qihoo360.service.refresh.float_window"));
        idle(100);
    }

    @Test
    public void theFloatSettingShowsTheBallAndSpeedViewOverTheHomeScreenAndOffHidesThem() {
        Robolectric.buildActivity(PadMain.class).setup();
        setFloat(true, true);
        assertTrue(window(PadDragWindowBall.class).isAttachedToWindow());
        assertTrue(window(FloatView.class).isAttachedToWindow());

        setFloat(false, false);
        assertNull(window(PadDragWindowBall.class));
        assertNull(window(FloatView.class));
    }

    @Test
    public void tappingTheBallOpensTheDetailsPanelAndItsButtonsReachEachPage() {
        setFloat(true, false);
        window(PadDragWindowBall.class).performClick();
        idle(500);
        PadDragWindowDetailsMainLayout details = window(PadDragWindowDetailsMainLayout.class);
        assertTrue(details.isAttachedToWindow());
        assertFalse(details.isAnimating());
        assertTrue(details.getPage(0).isAttachedToWindow());
        assertTrue(details.getPage(1).isAttachedToWindow());

        details.findViewById(com.qihoo360.mobilesafe_mobilepad.R.id.float_details_open).performClick();
        idle(100);
        assertEquals(2, details.getCurrentPage());
        assertTrue(details.getPage(2).isShown());

        details.findViewById(com.qihoo360.mobilesafe_mobilepad.R.id.float_details_close).performClick();
        assertNull(window(PadDragWindowDetailsMainLayout.class));
    }

    @Test
    public void theSwitcherPageCountsTheUpgradeServicesDownloadsButNotAutoInstallsOrDoneOnes() throws Exception {
        setFloat(true, false);
        window(PadDragWindowBall.class).performClick();
        idle(500);
        PadDragWindowDetailsMainLayout details = window(PadDragWindowDetailsMainLayout.class);
        HashMap items = new HashMap();
        items.put("a", new DownloadItem("a", "A", 2, "2", true, 100, "http://x/a", "", false));
        items.put("b", new DownloadItem("b", "B", 2, "2", true, 100, "http://x/b", "", true));
        DownloadItem done = new DownloadItem("c", "C", 2, "2", true, 100, "http://x/c", "", false);
        done.state = 9;
        items.put("c", done);
        details.downloadListener.notifyUpgrade(0, items);
        idle(10);
        TextView count = (TextView) ((ViewGroup) details.getPage(0)).getChildAt(6);
        assertEquals("Downloads: 1", count.getText().toString());

        details.downloadListener.onUpgradeFinished((DownloadItem) items.get("a"));
        idle(10);
        assertEquals("Downloads: 0", count.getText().toString());
    }

    @Test
    public void aSwitcherTogglesWifiAndTheHintTellsTheNewStateThenFades() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        setFloat(true, false);
        window(PadDragWindowBall.class).performClick();
        idle(500);
        PadDragWindowSwitcherPager switchers = (PadDragWindowSwitcherPager) window(PadDragWindowDetailsMainLayout.class).getPage(0);
        TextView hint = (TextView) switchers.getChildAt(0);
        TextView wifiRow = (TextView) switchers.getChildAt(1);
        assertEquals("Wi-Fi: Off", wifiRow.getText().toString());

        wifiRow.performClick();
        assertEquals("Wi-Fi: On", hint.getText().toString());
        idle(1500);
        assertTrue(wifi.isWifiEnabled());
        assertEquals("Wi-Fi: On", wifiRow.getText().toString());
        // the hint fades back to its default line
        assertEquals("Tap a switch to turn it over", hint.getText().toString());

        // a switch turned over elsewhere: the page hears its broadcast
        BluetoothAdapter.getDefaultAdapter().enable();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        idle(10);
        assertEquals("Bluetooth: On", ((TextView) switchers.getChildAt(3)).getText().toString());
    }

    @Test
    public void theSettingsPageSavesItsSwitchesAndTheServiceAppliesThem() {
        setFloat(true, false);
        window(PadDragWindowBall.class).performClick();
        idle(500);
        PadDragWindowSettingsPager settings = (PadDragWindowSettingsPager) window(PadDragWindowDetailsMainLayout.class).getPage(2);
        ((PadDragWindowCustomSwitcher) settings.getChildAt(1)).performClick();
        idle(100);
        assertTrue(TrafficPrefs.getBooleanPref(app, "float_netspeed_show", false));
        assertTrue(window(FloatView.class).isAttachedToWindow());
    }

    @Test
    public void theSpeedViewShowsTheSpeedOfNetTrafficServiceReadingsInTheChosenMode() throws Exception {
        TrafficPrefs.putBooleanPref(app, "float_netspeed_mode", false);
        setFloat(false, true);
        FloatView speed = window(FloatView.class);
        assertEquals("↓ 0B/s", speed.getText().toString());

        ShadowTrafficStats.setMobileRxBytes(100 * 1024);
        ShadowTrafficStats.setMobileTxBytes(10 * 1024);
        ShadowTrafficStats.setTotalRxBytes(100 * 1024);
        ShadowTrafficStats.setTotalTxBytes(10 * 1024);
        ServiceController<NetTrafficService> traffic = Robolectric.buildService(NetTrafficService.class).create()
                .startCommand(0, 1);
        // 25 KB in and 2 KB out over a second (of the wall clock, which the speed is timed by)
        Thread.sleep(1000);
        ShadowTrafficStats.setMobileRxBytes(125 * 1024);
        ShadowTrafficStats.setMobileTxBytes(12 * 1024);
        ShadowTrafficStats.setTotalRxBytes(125 * 1024);
        ShadowTrafficStats.setTotalTxBytes(12 * 1024);
        traffic.startCommand(0, 2);
        idle(10);
        // at most 25K/s: the wall clock gave a second or a little more
        String down = speed.getText().toString();
        assertTrue(down, down.matches("↓ \\d+(\\.\\d)?K/s"));
        float kb = Float.parseFloat(down.substring(2, down.length() - 3));
        assertTrue(down, kb > 10 && kb <= 25);

        TrafficPrefs.putBooleanPref(app, "float_netspeed_mode", true);
        setFloat(false, true);
        assertTrue(speed.getText().toString(), speed.getText().toString().matches(down + " ↑ \\d+(\\.\\d)?[BK]/s"));
    }

    @Test
    public void tappingARunningAppInTheDetailsPanelStopsIt() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = "com.example.game";
        process.pkgList = new String[] { "com.example.game" };
        shadowOf(am).setProcesses(Collections.singletonList(process));
        setFloat(true, false);
        window(PadDragWindowBall.class).performClick();
        idle(500);
        GridView apps = (GridView) window(PadDragWindowDetailsMainLayout.class).getPage(1);
        assertEquals(1, apps.getAdapter().getCount());

        apps.getChildAt(0).performClick();
        idle(500);
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggingTheBallOntoTheRopeRunsTheCleanAnimationWhichGivesTheBallBack() {
        setFloat(true, false);
        PadDragWindowBall ball = window(PadDragWindowBall.class);
        touch(ball, MotionEvent.ACTION_DOWN, 600, 100);
        touch(ball, MotionEvent.ACTION_MOVE, 600, 160);
        idle(100);
        ClearAnimView anim = window(ClearAnimView.class);
        assertEquals(View.INVISIBLE, ball.getVisibility());
        int ropeY = anim.getHeight() - (int) (90 * app.getResources().getDisplayMetrics().density);
        int x = anim.getWidth() / 2;

        // let go above the rope: a miss, the ball is back at once
        touch(ball, MotionEvent.ACTION_MOVE, x, ropeY - 100);
        touch(ball, MotionEvent.ACTION_UP, x, ropeY - 100);
        idle(100);
        assertNull(window(ClearAnimView.class));
        assertEquals(View.VISIBLE, ball.getVisibility());

        // pulled down through the rope and let go: launched; the ball is back when the animation ends
        touch(ball, MotionEvent.ACTION_DOWN, x, ropeY - 200);
        touch(ball, MotionEvent.ACTION_MOVE, x, ropeY - 150);
        idle(100);
        anim = window(ClearAnimView.class);
        touch(ball, MotionEvent.ACTION_MOVE, x, ropeY - 100);
        touch(ball, MotionEvent.ACTION_MOVE, x, ropeY + 60);
        touch(ball, MotionEvent.ACTION_UP, x, ropeY + 60);
        idle(100);
        assertTrue(anim.isAttachedToWindow());
        assertEquals(View.INVISIBLE, ball.getVisibility());
        idle(11000);
        assertFalse(anim.isAttachedToWindow());
        assertEquals(View.VISIBLE, ball.getVisibility());
    }
}
