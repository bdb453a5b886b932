package com.qihoo360.mobilesafe.scanner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import com.qihoo360.mobilesafe.Stubs;

import unnamed.CloudScanCallbackStub;
import unnamed.EngineServiceStub;
import unnamed.IEngineService;
import unnamed.ScanCallbackStub;
import unnamed.ScanResult;

/** The scan engine through its binder, as the checkup and the PC daemon bind it. */
@RunWith(RobolectricTestRunner.class)
public class EngineServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what the engine reports. */
    static class Recorder extends ScanCallbackStub {
        final List<ScanResult> scanned = new ArrayList<>();
        List finished;
        boolean cancelled;

        public void onFileScanned(ScanResult result, int riskCount, int index, int total) {
            scanned.add(result);
        }

        public void onFilesScanned(List list) {
            finished = list;
        }

        public void onScanFinished() {
            cancelled = true;
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 3;
        info.versionName = "1.0";
        info.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3, (byte) packageName.length() }) };
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.publicSourceDir = "/data/app/" + packageName + ".apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static IEngineService bind() {
        EngineService service = Robolectric.buildService(EngineService.class).create().get();
        return EngineServiceStub.asInterface(service.onBind(new Intent()));
    }

    @Test
    public void theInstalledAppScanReportsEachAppButItselfAndEnds() throws Exception {
        install("com.example.notes", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        IEngineService engine = bind();
        Recorder recorder = new Recorder();
        engine.registerCallback(recorder);
        waitFor(() -> recorder.finished != null);

        List<String> packages = new ArrayList<>();
        for (ScanResult result : recorder.scanned) {
            packages.add(result.packageName);
        }
        assertTrue(packages.containsAll(Arrays.asList("com.example.notes", "com.example.system")));
        assertTrue(!packages.contains(context.getPackageName()));
        assertEquals(recorder.scanned.size(), recorder.finished.size());
        // The signature engine knows nothing: the app's verdict waits for the cloud; a system app is safe.
        for (ScanResult result : recorder.scanned) {
            assertEquals(result.packageName, result.packageName.equals("com.example.system") ? 0 : -1, result.status);
        }
        assertEquals(Collections.emptyList(), engine.getResults(true));
    }

    @Test
    public void theApkScanFindsPackageFilesUnderThePathsSkipsChatFoldersAndBrokenFiles() throws Exception {
        Properties config = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File apk = new File(root, "download/app.apk");
        File skipped = new File(root, "weibo/cache/skipped.apk");
        apk.getParentFile().mkdirs();
        skipped.getParentFile().mkdirs();
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath());
        Files.copy(apk.toPath(), skipped.toPath());
        Files.write(new File(root, "download/broken.apk").toPath(), new byte[] { 'P', 'K', 0 });

        IEngineService engine = bind();
        Recorder recorder = new Recorder();
        engine.scanApps(Collections.singletonList(root.getPath()), recorder);
        waitFor(() -> recorder.finished != null);

        assertEquals(1, recorder.scanned.size());
        assertEquals(apk.getPath(), recorder.scanned.get(0).path);
        assertEquals(context.getPackageName(), recorder.scanned.get(0).packageName);
    }

    /** Records what the cloud scan reports. */
    static class CloudRecorder extends CloudScanCallbackStub {
        final List<ScanResult> changed = new ArrayList<>();
        List results;
        String error;

        public void onResults(List list) {
            results = list;
        }

        public void onFinished() {
        }

        public void onPathScanned(String reason) {
            error = reason;
        }

        public void onItemResult(ScanResult result) {
            changed.add(result);
        }
    }

    @Test
    public void theCloudScanReportsThePackageTheServerListsAndKeepsIt() throws Exception {
        Process stub = Stubs.start("stubs/cloudscan/CloudScanStub.java");
        try {
            install("com.example.notes", 0);
            install("com.example.trojan", 0);
            IEngineService engine = bind();
            CloudRecorder recorder = new CloudRecorder();
            engine.scanPackages(null, recorder);
            waitFor(() -> recorder.results != null || recorder.error != null);

            assertEquals(null, recorder.error);
            assertEquals(1, recorder.changed.size() - count(recorder.changed, 0));
            List<ScanResult> kept = engine.getResults(true);
            assertEquals(1, kept.size());
            assertEquals("com.example.trojan", kept.get(0).packageName);
            assertTrue(kept.get(0).isTrojan());
        } finally {
            stub.destroy();
            stub.waitFor();
        }
    }

    private static int count(List<ScanResult> results, int status) {
        int n = 0;
        for (ScanResult r : results) {
            n += r.status == status ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theCloudScanWithTheServerDownEndsInItsError() throws Exception {
        install("com.example.trojan", 0);
        IEngineService engine = bind();
        CloudRecorder recorder = new CloudRecorder();
        engine.scanPackages(null, recorder);
        waitFor(() -> recorder.results != null || recorder.error != null);
        assertEquals("ERROR", recorder.error);
        assertEquals(Collections.emptyList(), engine.getResults(true));
    }
}
