package com.qihoo360.mobilesafe.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.qihoo360.mobilesafe.index.view.DiskPage;
import com.qihoo360.mobilesafe.index.view.DiskView;
import com.qihoo360.mobilesafe.main.PadMain;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.ListItem;
import unnamed.TrafficPrefs;

/**
 * The home screen (PadMain) as the start chain opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class HomeScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ActivityController<PadMain> open() {
        ActivityController<PadMain> controller = Robolectric.buildActivity(PadMain.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return controller;
    }

    private void saveOrder(String order) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "disk_order_v1.dat"));
        out.write(order.getBytes(StandardCharsets.US_ASCII));
        out.close();
    }

    private static int idAt(MainScreen screen, int page, int index) {
        return ((ListItem) ((DiskPage) screen.pages.get(page)).getDiskAdapter().getItem(index)).getId();
    }

    private void sendBattery(int level, int status) {
        // The level is sent on a scale of 200, which the screen turns into percent.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra("level", level * 2);
        battery.putExtra("scale", 200);
        battery.putExtra("status", status);
        context.sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void disksComeInPagesOfEightInTheSavedOrderElseAllOnOnePage() throws Exception {
        MainScreen screen = open().get();
        assertEquals(1, screen.pages.size());
        int[] expected = {100, 101, 102, 103, 105, 106, 107, 108};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], idAt(screen, 0, i));
        }

        // 104 is no disk of this version and is left out; the ninth disk starts a second page.
        saveOrder("108\n107\n104\n106\n105\n103\n102\n101\n100\n107\n");
        screen = open().get();

        assertEquals(2, screen.pages.size());
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.pager)).getChildCount());
        int[] first = {108, 107, 106, 105, 103, 102, 101, 100};
        for (int i = 0; i < first.length; i++) {
            assertEquals(first[i], idAt(screen, 0, i));
        }
        assertEquals(1, ((DiskPage) screen.pages.get(1)).getDiskAdapter().getCount());
        assertEquals(107, idAt(screen, 1, 0));
    }

    @Test
    public void aSwipePastHalfTheWidthTurnsToTheNextPage() throws Exception {
        saveOrder("100\n101\n102\n103\n105\n106\n107\n108\n100\n");
        MainScreen screen = open().get();
        View pager = screen.findViewById(R.id.pager);
        float y = pager.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();

        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1200, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_MOVE, 1100, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_MOVE, 400, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 900, MotionEvent.ACTION_UP, 400, y, 0));

        assertEquals(1, screen.currentPage);
    }

    private static void touch(View view, int action, long downTime, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 100, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void aDiskDraggedAfterALongPressKeepsItsNewPlaceAfterExit() throws Exception {
        ActivityController<PadMain> controller = open();
        DiskPage page = (DiskPage) controller.get().pages.get(0);
        View first = page.getChildAt(0);
        View third = page.getChildAt(2);
        float y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();

        touch(page, MotionEvent.ACTION_DOWN, down, first.getLeft() + first.getWidth() / 2f, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(controller.get().dragging);
        touch(page, MotionEvent.ACTION_MOVE, down, third.getLeft() + third.getWidth() / 2f, y);
        touch(page, MotionEvent.ACTION_UP, down, third.getLeft() + third.getWidth() / 2f, y);
        assertFalse(controller.get().dragging);
        controller.pause().stop().destroy();

        String saved = new String(Files.readAllBytes(new File(context.getFilesDir(), "disk_order_v1.dat").toPath()),
                StandardCharsets.US_ASCII);
        assertEquals("101\n102\n100\n103\n105\n106\n107\n108\n", saved);
    }

    @Test
    public void aDiskDroppedOnTheNextPageSwapsPlacesWithTheDiskThere() throws Exception {
        saveOrder("100\n101\n102\n103\n105\n106\n107\n108\n106\n");
        ActivityController<PadMain> controller = open();
        DiskPage page = (DiskPage) controller.get().pages.get(0);
        View first = page.getChildAt(0);
        float y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();

        // Held at the right edge, the disk turns the page; it is dropped on the first slot there.
        touch(page, MotionEvent.ACTION_DOWN, down, first.getWidth() / 2f, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(page, MotionEvent.ACTION_MOVE, down, page.getWidth() - 2, y);
        assertEquals(1, controller.get().currentPage);
        touch(page, MotionEvent.ACTION_UP, down, page.getWidth() + first.getWidth() / 2f, y);
        controller.pause().stop().destroy();

        String saved = new String(Files.readAllBytes(new File(context.getFilesDir(), "disk_order_v1.dat").toPath()),
                StandardCharsets.US_ASCII);
        assertEquals("106\n101\n102\n103\n105\n106\n107\n108\n100\n", saved);
    }

    @Test
    public void primaryTitleFollowsTheLastCheckup() {
        TrafficPrefs.putIntPref(context, "exam_level", 0);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("exam_time", String.valueOf(System.currentTimeMillis() - 24L * 3600 * 1000)).commit();
        MainScreen screen = open().get();
        assertEquals(context.getString(R.string.main_screen_primary_title_good),
                ((TextView) screen.findViewById(R.id.id_primary_title)).getText().toString());

        TrafficPrefs.putIntPref(context, "exam_level", 3);
        screen = open().get();
        assertEquals(context.getString(R.string.main_screen_primary_title_malware_not_ok),
                ((TextView) screen.findViewById(R.id.id_primary_title)).getText().toString());

        TrafficPrefs.putIntPref(context, "exam_level", 0);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("exam_time", String.valueOf(System.currentTimeMillis() - 5L * 24 * 3600 * 1000)).commit();
        screen = open().get();
        assertEquals(context.getString(R.string.main_screen_primary_title_exam_not_ok),
                ((TextView) screen.findViewById(R.id.id_primary_title)).getText().toString());
    }

    @Test
    public void secondTitleWarnsOnlyWhenTheBatteryIsLow() {
        sendBattery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        MainScreen screen = open().get();
        TextView second = (TextView) screen.findViewById(R.id.id_second_title);
        assertEquals("", second.getText().toString());

        sendBattery(15, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("Battery low: 15%", second.getText().toString());
    }

    @Test
    public void storageLabelsShowTotalAndFreeOfTabletAndStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Blocks of 4 KB: the system has 4 MB with 1 MB free, data 8 MB with 2 MB free and the
        // external storage 4 MB with 3 MB free.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 1024, 256, 256);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2048, 512, 512);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 768, 768);
        MainScreen screen = open().get();

        assertEquals("Tablet 4 MB / Free 1 MB",
                ((TextView) screen.findViewById(R.id.id_pad_cp_label)).getText().toString());
        assertEquals("Storage 12 MB / Free 5 MB",
                ((TextView) screen.findViewById(R.id.id_sdcard_cp_label)).getText().toString());
    }

    @Test
    public void batteryDiskShowsTheLevelAndHidesItWhileChargingUntilTheScreenCloses() {
        ActivityController<PadMain> controller = open();
        MainScreen screen = controller.get();
        sendBattery(55, BatteryManager.BATTERY_STATUS_DISCHARGING);
        DiskView power = ((DiskPage) screen.pages.get(0)).getDiskView(105);
        TextView number = (TextView) power.findViewById(R.id.power_manager_number);
        assertEquals("55", number.getText().toString());
        assertEquals(View.VISIBLE, number.getVisibility());

        sendBattery(60, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(View.GONE, number.getVisibility());

        // A closed screen has released its battery monitor: no one hears battery changes.
        controller.pause().stop().destroy();
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(registered.getIntentFilter().hasAction(Intent.ACTION_BATTERY_CHANGED));
        }
    }
}
