package com.qihoo360.mobilesafe.pcdaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.qihoo360.mobilesafe.scanner.service.EngineService;
import com.qihoo360.mobilesafe.service.ExamService;
import com.qihoo360.mobilesafe.service.PadSafeService;
import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.AppBootstrap;
import unnamed.CacheCleanServiceProxy;
import unnamed.CloudScanCallback2;
import unnamed.IEngineService;
import unnamed.IScanCallback;
import unnamed.ScanResult;
import unnamed.TrafficPrefs;

/**
 * The PC daemon as the app starts it (AppBootstrap.startServices starts PcDaemonService), driven
 * by the desktop client's stand-in stubs/pcclient.
 */
@RunWith(RobolectricTestRunner.class)
public class PcDaemonServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PcDaemonService> daemon;

    @Before
    public void startDaemon() throws Exception {
        startDaemon(Robolectric.buildService(EngineService.class).create().get().onBind(new Intent()));
    }

    /** Starts the daemon as the app's start does, with the given scan engine to bind. */
    private void startDaemon(IBinder engine) throws Exception {
        PadSafeService.servicesStarted = false;
        AppBootstrap.startServices(app);
        Intent started = null;
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (PcDaemonService.class.getName().equals(i.getComponent().getClassName())) {
                started = i;
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EngineService.class), engine);
        daemon = Robolectric.buildService(PcDaemonService.class, started).create();
        for (int i = 0; i < 50; i++) {
            try (Socket s = new Socket("127.0.0.1", PcDaemonService.PORT)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stopDaemon() {
        daemon.destroy();
    }

    /**
     * Runs stubs/pcclient with the command and returns what it prints; meanwhile the main looper
     * runs, where service connections and callbacks arrive.
     */
    static String pcClient(String command) throws Exception {
        Process client = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/pcclient/PcClient.java", "-t", "30", command).redirectErrorStream(true).start();
        while (client.isAlive()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        String out = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, client.exitValue());
        return out.trim();
    }

    @Test
    public void aSecurityScanReportsEachAppItsResultAndItsTime() throws Exception {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        shadowOf(app.getPackageManager()).installPackage(notes);

        String out = pcClient("CMD_SECURITY_SCAN:1");
        String[] replies = out.split("\n");
        assertEquals("RET_SECURITY_SCAN:STARTING:", replies[0]);
        assertTrue(out, out.contains("RET_SECURITY_SCAN:PROGRESS:3\nBEGIN:PROGRESS_SCAN_INFO") && out.contains("PACKAGENAME:com.example.notes"));
        assertTrue(replies[replies.length - 1], replies[replies.length - 1].startsWith("RET_SECURITY_SCAN:FINISHED:OK:"
                + Base64.getEncoder().encodeToString(app.getString(R.string.security_scaned_safe).getBytes(StandardCharsets.UTF_8)) + ":"));
        assertTrue(pcClient("CMD_SECURITY_SCAN_LASTTIME").matches("RET_SECURITY_SCAN_LASTTIME:OK:\\d+"));
    }

    @Test
    public void aScanThatFindsATrojanReportsItsProgressAndTheMalware() throws Exception {
        ScanResult trojan = new ScanResult();
        trojan.packageName = app.getPackageName();
        trojan.label = "Game";
        trojan.filePath = app.getPackageResourcePath();
        trojan.installed = true;
        trojan.actionMask = 1;
        List<ScanResult> kept = new ArrayList<>();
        IEngineService engine = (IEngineService) Proxy.newProxyInstance(IEngineService.class.getClassLoader(),
                new Class<?>[] {IEngineService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("registerCallback")) {
                        ((IScanCallback) args[0]).onFileScanned(trojan, 0, 1, 1);
                        ((IScanCallback) args[0]).onFilesScanned(new ArrayList<>(Collections.singletonList(trojan)));
                    }
                    // Only the cloud (asked while there is a network) knows the trojan.
                    if (method.getName().equals("scanPackages")) {
                        trojan.status = 3;
                        trojan.description = "Trojan.Example.A";
                        kept.add(trojan);
                        ((CloudScanCallback2) args[1]).onResults(new ArrayList<>(kept));
                    }
                    if (method.getName().equals("getResults")) {
                        return new ArrayList<>(kept);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        Binder binder = new Binder();
        binder.attachInterface(engine, "com.qihoo360.mobilesafe.scanner.service.IEngineService");
        daemon.destroy();
        startDaemon(binder);

        String[] replies = pcClient("CMD_SECURITY_SCAN:1").split("\n");
        assertTrue(replies[1], replies[1].startsWith("RET_SECURITY_SCAN:PROGRESS:2:100:"));
        assertEquals("RET_SECURITY_SCAN:PROGRESS:3", replies[2]);
        String malware = String.join("\n", replies);
        assertTrue(malware, malware.contains("RET_SECURITY_SCAN:FINISHED:OK:MALWARE:" + Base64.getEncoder().encodeToString(
                app.getString(R.string.security_scaned_danger_for_daemon, 1).getBytes(StandardCharsets.UTF_8))));
        assertTrue(malware, malware.contains("TITLE:Game") && malware.contains("BEGIN:PKG_ID_INFO") && malware.contains("TYPE:1")
                && malware.contains("TITLE:" + Base64.getEncoder().encodeToString("Game".getBytes(StandardCharsets.UTF_8)))
                && malware.contains("BRIEF:" + Base64.getEncoder().encodeToString("Trojan.Example.A".getBytes(StandardCharsets.UTF_8)))
                && malware.contains("DESC:" + Base64.getEncoder().encodeToString("Sends text messages\n".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void theExamOpensTheCheckupOrRunsInTheExamServiceAndGivesItsScore() throws Exception {
        assertEquals("RET_SYSTEM_EXAM_SCAN_START:OK:", pcClient("CMD_SYSTEM_EXAM_SCAN_START"));
        assertEquals("com.qihoo360.mobilesafe.exam.action.STARTEXAM", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.qihoo.action.exam.START_EXAM".equals(sent.getAction())));

        // The exam service's own bindings: a cleanup service with nothing to clean, the scan engine.
        CacheCleanServiceProxy cache = new CacheCleanServiceProxy() {
            @Override public void addProcessRecords(List list) { }
            @Override public void start(boolean processInfo, boolean garbageInfo) { }
            @Override public void startCacheClear() { }
            @Override public List getProcessList() { return new ArrayList(); }
            @Override public List getGarbageList() { return new ArrayList(); }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, SafeManageService.class).setAction("com.qihoo360.mobilesafe.service.SYS_CLEAR_PAD"),
                new ComponentName(app, SafeManageService.class), cache);
        Intent exam = new Intent("com.qihoo360.mobilesafe.service.ExamService").setClass(app, ExamService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(exam, new ComponentName(app, ExamService.class),
                Robolectric.setupService(ExamService.class).onBind(exam));

        String[] replies = pcClient("CMD_SYSTEM_EXAM_SCAN").split("\n");
        assertEquals("RET_SYSTEM_EXAM_SCAN:STARTING:", replies[0]);
        String score = String.valueOf(TrafficPrefs.getIntPref(app, "exam_score", -1));
        assertTrue(score, Integer.parseInt(score) > 0);
        assertTrue(replies[replies.length - 1], replies[replies.length - 1].matches(
                "RET_SYSTEM_EXAM_SCAN:FINISHED:OK:NO_MALWARE:" + score + ":[A-Za-z0-9+/=]+"));
        assertTrue(pcClient("CMD_SYSTEM_EXAM_SAVESCORE:" + score + ":100").startsWith("RET_SYSTEM_EXAM_SAVESCORE:OK:"));
        assertEquals("RET_SYSTEM_EXAM_SAVESCORE:ERR_FAILED:the status is invalid", pcClient("CMD_SYSTEM_EXAM_SAVESCORE:80"));
    }

    @Test
    public void aGarbageScanListsWhatTheCleanupServiceFound() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File lost = new File(Environment.getExternalStorageDirectory(), "LOST.DIR/1234");
        lost.getParentFile().mkdirs();
        Files.write(lost.toPath(), new byte[2048]);
        Intent optimise = new Intent("com.qihoo360.mobilesafe.opti.SYS_OPTI").setClass(app, SafeManageService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(optimise,
                new ComponentName(app, SafeManageService.class), Robolectric.setupService(SafeManageService.class).onBind(optimise));

        String[] replies = pcClient("CMD_CLEAR_GARBAGE_SCAN:1").split("\n");
        assertEquals("RET_CLEAR_GARBAGE_SCAN:STARTING:", replies[0]);
        assertEquals("RET_CLEAR_GARBAGE_SCAN:FINISHED:", replies[replies.length - 2]);
        String result = replies[replies.length - 1];
        assertTrue(result, result.contains("\"resultStatus\":0") && result.contains("\"extra\":[\"1\",\"2K\"]"));
        assertTrue(pcClient("CMD_CLEAR_GARBAGE_SCAN:7").startsWith("RET_CLEAR_GARBAGE_SCAN:ERR_FAILED:Invalid scan type"));
    }

    @Test
    public void theClientGetsTheVersionAndAnErrorForAnUnknownCommand() throws Exception {
        assertEquals("RET_HANDSHAKING:OK:", pcClient("CMD_HANDSHAKING"));
        assertEquals("RET_VERSION:OK:322", pcClient("CMD_GET_VERSION"));
        assertEquals("ERR_FAILED:This cmd not be supported", pcClient("CMD_NO_SUCH"));
    }

    private static void frame(DataOutputStream out, int magic, int type, byte[] payload) throws Exception {
        out.writeInt(magic);
        out.writeShort(type);
        out.writeInt(payload.length);
        out.write(payload);
        out.flush();
    }

    @Test
    public void aSessionSkipsBadMagicAndEndsOnAnUnknownFrameType() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", PcDaemonService.PORT)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out.writeInt(0x12345678);
            frame(out, 0x360360, 1, "CMD_GET_VERSION".getBytes(StandardCharsets.US_ASCII));
            assertEquals(0x360360, in.readInt());
            assertEquals(1, in.readShort());
            byte[] reply = new byte[in.readInt()];
            in.readFully(reply);
            assertEquals("RET_VERSION:OK:322", new String(reply, StandardCharsets.US_ASCII));

            out.write(new byte[] {0, 0x36, 0x03, 0x60, 0, 9});
            out.flush();
            assertEquals(-1, in.read());
        }
    }

    @Test
    public void withoutRootAnAppIsUninstalledThroughTheSystemAndAFileIsDeleted() throws Exception {
        assertEquals("RET_APP_UNINSTALL:UNINSTALL_BY_UI", pcClient("CMD_APP_UNINSTALL:" + app.getPackageName()));
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + app.getPackageName(), uninstall.getDataString());
        assertEquals("RET_APP_UNINSTALL:ERR_FAILED:", pcClient("CMD_APP_UNINSTALL:com.example.none"));

        File file = new File(app.getFilesDir(), "song.mp3");
        assertTrue(file.createNewFile());
        assertEquals("RET_DELETE_FILE:OK:", pcClient("CMD_DELETE_FILE:" + file.getAbsolutePath()));
        assertFalse(file.exists());
        assertEquals("RET_DELETE_FILE:ERR_NOT_FOUND:", pcClient("CMD_DELETE_FILE:" + file.getAbsolutePath()));
    }
}
