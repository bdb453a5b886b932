package com.qihoo360.mobilesafe.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.qihoo360.mobilesafe.scanner.service.EngineService;
import com.qihoo360.mobilesafe.scanner.service.EngineServiceTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.CacheCleanServiceProxy;
import unnamed.ExamListener;
import unnamed.ExamResultInfo;
import unnamed.GarbageInfo;
import unnamed.ServiceStubProxy;
import unnamed.SettingsRecord;
import unnamed.TrafficPrefs;

/** The exam service as the PC daemon reaches it: bound by its action, answering through its binder. */
@RunWith(RobolectricTestRunner.class)
public class ExamServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> cacheCalls = new ArrayList<>();
    private final List<ExamResultInfo> items = new ArrayList<>();
    private final List<SettingsRecord> repairs = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private unnamed.ExamService exam;
    /** The cleanup service's state bits; 1 while it is still loading. */
    private volatile int cacheState;

    /** Records what the service reports, as the daemon's listener does. */
    private final ExamListener listener = new ExamListener() {
        private final IBinder binder = new Binder();
        @Override public IBinder asBinder() { return binder; }
        @Override public void onMessage(String id) { events.add("repaired " + id); }
        @Override public void onNotice(String id) { events.add("repair cancelled " + id); }
        @Override public String onTextProgress(String id, int code, String text, int delay) { return null; }
        @Override public void onDone(String id) { events.add("stopped " + id); }
        @Override public void onCodeMessage(String id, int score, String summary) { events.add("score " + score); }
        @Override public String onItemReport(String id, ExamResultInfo info) { items.add(info); return null; }
        @Override public String onPathReport(String id, String path) { return null; }
        @Override public String onStatusReport(String id, SettingsRecord record) { repairs.add(record); return null; }
    };

    @Before
    public void setUp() throws Exception {
        // A cleanup service with 2 MB of garbage and no process to close.
        GarbageInfo garbage = new GarbageInfo();
        garbage.size = 2L * 1024 * 1024;
        final List garbageList = new ArrayList(Collections.singletonList(garbage));
        CacheCleanServiceProxy cache = new CacheCleanServiceProxy() {
            @Override public void addProcessRecords(List list) { }
            @Override public void start(boolean processInfo, boolean garbageInfo) { }
            @Override public List getProcessList() { return new ArrayList(); }
            @Override public List getGarbageList() { return garbageList; }
            @Override public void startCacheClear() { cacheCalls.add("clear"); }
            @Override public int getState() { return cacheState; }
        };
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.setComponentNameAndServiceForBindServiceForIntent(
                new Intent(context, SafeManageService.class).setAction("com.qihoo360.mobilesafe.service.SYS_CLEAR_PAD"),
                new ComponentName(context, SafeManageService.class), cache);
        app.setComponentNameAndServiceForBindServiceForIntent(new Intent(context, EngineService.class),
                new ComponentName(context, EngineService.class),
                Robolectric.setupService(EngineService.class).onBind(null));

        ExamService service = Robolectric.setupService(ExamService.class);
        shadowOf(Looper.getMainLooper()).idle();
        exam = ServiceStubProxy.asInterface(service.onBind(new Intent("com.qihoo360.mobilesafe.service.ExamService")));
        exam.addListener(listener);
    }

    @After
    public void tearDown() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void anExamScoresTheDeviceAndARepairFixesWhatItFound() throws Exception {
        EngineServiceTest.install("com.example.notes", 0);
        assertFalse("a repair needs an exam first", exam.repair("fix0"));
        assertTrue(exam.startScan("pc1", false));
        waitFor(() -> events.contains("score 67"));
        // The malware scan's progress names each app it scans.
        String scanning = context.getString(com.qihoo360.mobilesafe_mobilepad.R.string.malware_scan_report, "com.example.notes");
        assertTrue(items.stream().anyMatch(i -> scanning.equals(i.description)));

        // Guard service (25) and traffic service (1) are not running; 2 MB of cache (7).
        assertTrue(events.toString(), events.contains("score 67"));
        assertEquals(67, TrafficPrefs.getIntPref(context, "exam_score", -1));
        assertTrue(exam.getSecurityGrade().startsWith(context.getString(com.qihoo360.mobilesafe_mobilepad.R.string.exam_examed_opti_for_daemon)));

        assertTrue(exam.repair("fix1"));
        waitFor(() -> events.contains("repaired fix1"));
        assertEquals(Collections.singletonList("clear"), cacheCalls);
        // Three repairs, then the closing record of level 1.
        assertEquals(4, repairs.size());
        for (SettingsRecord record : repairs.subList(0, 3)) {
            assertTrue(record.title, record.enabled);
        }
        assertEquals(1, repairs.get(3).level);
    }

    @Test
    public void stopCancelsARunningExamBeforeItScores() throws Exception {
        cacheState = 1; // the garbage scan never finishes loading: the rubbish check waits
        assertTrue(exam.startScan("pc2", false));
        waitFor(() -> items.stream().anyMatch(i -> i.examResultTypeID == 8));
        assertFalse("one exam at a time", exam.startScan("pc3", false));

        exam.cancelExam();
        waitFor(() -> events.contains("stopped pc2"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exam.isExamRunning());
        assertTrue(events.toString(), events.contains("stopped pc2"));
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("score")));
        assertTrue(items.stream().noneMatch(i -> i.examResultTypeID == 9));
    }

    @Test
    public void aRepairOfChosenItemsRunsOnlyThoseThatDecode() throws Exception {
        exam.startScan("pc4", false);
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("score")));
        String rubbish = items.stream().filter(i -> i.examResultTypeID == 9).findFirst().get().extra;

        assertTrue(exam.repairItems("fix4", java.util.Arrays.asList(rubbish, "not an extra")));
        waitFor(() -> events.contains("repaired fix4"));
        assertEquals(Collections.singletonList("clear"), cacheCalls);
        assertEquals(2, repairs.size());
        assertEquals(9, repairs.get(0).level);
        assertEquals(7, repairs.get(0).endTime);
        assertTrue(repairs.get(0).enabled);
    }

    @Test
    public void aDaemonRunOffersTheCloudScanAndStillFinishesWhenTheEngineAnswersAtOnce() throws Exception {
        assertTrue(exam.startScan("pc5", true));
        waitFor(() -> events.contains("score 67"));
        assertTrue(events.toString(), events.contains("score 67"));
        // The cloud-scan row (group 10), then the virus result (type 14) from the local scan.
        assertTrue(items.stream().anyMatch(i -> i.grpType == 10));
        assertTrue(items.stream().anyMatch(i -> i.examResultTypeID == 14 && i.grpType == 3));
    }
}
