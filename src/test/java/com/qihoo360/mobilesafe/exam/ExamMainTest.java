package com.qihoo360.mobilesafe.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.index.view.DiskPage;
import com.qihoo360.mobilesafe.main.PadMain;
import com.qihoo360.mobilesafe.scanner.service.EngineService;
import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe.Stubs;
import com.qihoo360.mobilesafe.scanner.service.EngineServiceTest;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CacheCleanServiceProxy;
import unnamed.ExamSubItemInfo;
import unnamed.FileUtils;
import unnamed.GarbageInfo;
import unnamed.TrafficPrefs;

/** The checkup screen as the home screen's checkup disk opens it, and what a finished checkup stores. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ExamMainTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("exam_time").remove("exam_level")
                .remove("exam_score").remove("malware_result_ok").commit();
    }

    @Test
    public void theCheckupDiskOpensTheCheckupScreen() {
        PadMain main = Robolectric.buildActivity(PadMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        DiskPage page = (DiskPage) main.pages.get(0);
        // The default order puts the checkup disk (100) first.
        page.performItemClick(page.getChildAt(0), 0, 100L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ExamMain.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aFinishedCheckupStoresItsScoreLevelAndTimeForTheHomeTitle() throws Exception {
        long before = System.currentTimeMillis();
        ExamMain exam = runCheckup();

        // The guard service isn't running (25) and the cache holds garbage (7); no malware.
        // The cloud scan is on but its server is down: the cloud row says it wasn't done.
        assertEquals(context.getString(R.string.exam_sub_item_detail_cloud_scan_not_ok), cloudRow(exam));
        assertEquals(68, TrafficPrefs.getIntPref(context, "exam_score", -1));
        assertEquals(1, TrafficPrefs.getIntPref(context, "exam_level", -1));
        assertTrue(TrafficPrefs.getBooleanPref(context, "malware_result_ok", false));
        assertTrue(TrafficPrefs.getLongPref(context, "exam_time", 0L) >= before);
        assertEquals(100, ((android.widget.ProgressBar) exam.findViewById(R.id.exam_progress)).getProgress());
        assertEquals(context.getString(R.string.exam_big_title_score, 68),
                ((TextView) exam.findViewById(R.id.exam_big_title)).getText().toString());

        PadMain main = Robolectric.buildActivity(PadMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(context.getString(R.string.main_screen_primary_title_exam_not_ok),
                ((TextView) main.findViewById(R.id.id_primary_title)).getText().toString());
    }

    @Test
    public void theCheckupReportsTheInstalledAppTheCloudListsAsMalware() throws Exception {
        Process stub = Stubs.start("stubs/cloudscan/CloudScanStub.java");
        try {
            EngineServiceTest.install("com.example.notes", 0);
            EngineServiceTest.install("com.example.trojan", 0);
            ExamMain exam = runCheckup();
            assertEquals(context.getString(R.string.exam_sub_item_detail_cloud_scan_ok), cloudRow(exam));
            assertFalse(TrafficPrefs.getBooleanPref(context, "malware_result_ok", true));
            assertEquals(context.getString(R.string.main_screen_primary_title_malware_not_ok), homeTitle());
        } finally {
            stub.destroy();
            stub.waitFor();
        }
    }

    private static String cloudRow(ExamMain exam) {
        ListView cloudList = (ListView) exam.findViewById(R.id.exam_sub_item_detail_5);
        return ((ExamSubItemInfo) cloudList.getAdapter().getItem(0)).name;
    }

    private String homeTitle() {
        PadMain main = Robolectric.buildActivity(PadMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ((TextView) main.findViewById(R.id.id_primary_title)).getText().toString();
    }

    private final List clearCalls = new ArrayList();

    /** Opens the checkup against a cleanup service that finds 2 MB of garbage and no process to close. */
    private ExamMain runCheckup() throws Exception {
        GarbageInfo garbage = new GarbageInfo();
        garbage.size = 2L * 1024 * 1024;
        final List garbageList = new ArrayList(Collections.singletonList(garbage));
        CacheCleanServiceProxy cache = new CacheCleanServiceProxy() {
            @Override public void addProcessRecords(List list) { }
            @Override public void start(boolean processInfo, boolean garbageInfo) { }
            @Override public List getProcessList() { return new ArrayList(); }
            @Override public List getGarbageList() { return garbageList; }
            @Override public void startCacheClear() { clearCalls.add("cache"); }
        };
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent cacheIntent = new Intent(context, SafeManageService.class)
                .setAction("com.qihoo360.mobilesafe.service.SYS_CLEAR_PAD");
        app.setComponentNameAndServiceForBindServiceForIntent(cacheIntent,
                new ComponentName(context, SafeManageService.class), cache);
        app.setComponentNameAndServiceForBindServiceForIntent(new Intent(context, EngineService.class),
                new ComponentName(context, EngineService.class),
                Robolectric.setupService(EngineService.class).onBind(null));

        ExamMain exam = Robolectric.buildActivity(ExamMain.class).setup().get();
        waitFor(() -> TrafficPrefs.getLongPref(context, "exam_time", 0L) != 0L);
        return exam;
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void repairAllFixesTheItemsNotInOrderAndTheScoreRises() throws Exception {
        ExamMain exam = runCheckup();
        assertEquals(68, TrafficPrefs.getIntPref(context, "exam_score", -1));
        View repair = exam.findViewById(R.id.exam_repair);
        assertTrue(repair.isEnabled());

        repair.performClick();
        waitFor(() -> TrafficPrefs.getIntPref(context, "exam_score", -1) != 68);

        // The guard service was started and the cleanup service told to clear the cache.
        List started = new ArrayList();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(SafeManageService.class.getName()));
        assertEquals(Collections.singletonList("cache"), clearCalls);
        assertEquals(100, TrafficPrefs.getIntPref(context, "exam_score", -1));
        assertEquals(0, TrafficPrefs.getIntPref(context, "exam_level", -1));
        ListView cacheList = (ListView) exam.findViewById(R.id.exam_sub_item_detail_3);
        assertEquals(context.getString(R.string.exam_sub_item_detail_cache_file_repair_ok, FileUtils.formatSize(2L * 1024 * 1024)),
                ((ExamSubItemInfo) cacheList.getAdapter().getItem(0)).name);
    }
}
