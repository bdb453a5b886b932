package com.qihoo360.mobilesafe.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Binder;
import android.os.Looper;

import com.qihoo360.mobilesafe.Stubs;
import com.qihoo360.mobilesafe.scanner.service.EngineService;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.CloudScanCallback2;
import unnamed.IEngineService;
import unnamed.TrafficPrefs;

/**
 * The data update against the update stub (stubs/update), which the test JVM reaches through
 * stubs/hosts on port 80.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    private Process stub;

    @After
    public void tearDown() throws InterruptedException {
        if (stub != null) {
            stub.destroy();
            stub.waitFor(); // the next test's stub needs port 80
        }
    }

    @Test
    public void silentUpdateInstallsNewFilesThenFindsNothingNew() throws Exception {
        stub = Stubs.start("stubs/update/UpdateStub.java");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EngineService.class),
                Robolectric.setupService(EngineService.class).onBind(null));


        Intent done = update(app);
        assertEquals(2, done.getIntExtra("update_notify_type", 0));
        assertTrue(done.getBooleanExtra("silent_update", false));
        assertArrayEquals(Files.readAllBytes(new File("stubs/update/data/files/sms_web_list.dat").toPath()),
                Files.readAllBytes(new File(app.getFilesDir(), "sms_web_list.dat").toPath()));
        assertEquals("201212161200B", TrafficPrefs.getStringPref(app, "current_timestamp"));
        // The auto cloud scan after the update ends (here without its server) and stops the service.
        Intent stopped = null;
        for (int i = 0; i < 100 && stopped == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            stopped = shadowOf(app).getNextStoppedService();
        }
        assertEquals(UpdateService.class.getName(), stopped.getComponent().getClassName());

        assertEquals(3, update(app).getIntExtra("update_notify_type", 0));
    }

    @Test
    public void onWifiANewerAppOfTheUpdateIsDownloadedForTheUpgrade() throws Exception {
        stub = Stubs.start("stubs/update/UpdateStub.java");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EngineService.class),
                Robolectric.setupService(EngineService.class).onBind(null));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TrafficPrefs.putBooleanPref(app, "upgrade_app_for_wifi", true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // 3.2.10.0 is newer than the running 3.2.2.x: versions compare part by part as numbers.
        Intent done = update(app);
        assertEquals(6, done.getIntExtra("update_notify_type", 0));
        assertEquals("3.2.10.0", done.getStringExtra("update_app_version"));
        assertTrue(done.getBooleanExtra("update_app_downloaded", false));
        assertArrayEquals(Files.readAllBytes(new File("stubs/update/data/app/3.2.10.0.apk").toPath()),
                Files.readAllBytes(new File(done.getStringExtra("update_app_filename")).toPath()));
    }

    @Test
    public void afterTheUpdateTheCloudScanRunsAndItsReportIsUploaded() throws Exception {
        stub = Stubs.start("stubs/update/UpdateStub.java");
        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        IEngineService engine = (IEngineService) Proxy.newProxyInstance(IEngineService.class.getClassLoader(),
                new Class<?>[] {IEngineService.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args != null && args[0] == null ? "(null)" : ""));
                    if (method.getName().equals("scanPackages")) {
                        ((CloudScanCallback2) args[1]).onResults(new ArrayList());
                    }
                    return null;
                });
        Binder binder = new Binder();
        binder.attachInterface(engine, "com.qihoo360.mobilesafe.scanner.service.IEngineService");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EngineService.class), binder);
        File report = new File(app.getFilesDir(), "AppCloudScan.dat");
        Files.write(report.toPath(), new byte[] {1, 2, 3});

        assertEquals(2, update(app).getIntExtra("update_notify_type", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("scanPackages(null)", "unregisterCloudCallback"), calls);
        assertTrue(TrafficPrefs.getBooleanPref(app, "cloud_scan_finished", false));
        Intent upload = shadowOf(app).getNextStartedService();
        while (!FileTransferService.class.getName().equals(upload.getComponent().getClassName())) {
            upload = shadowOf(app).getNextStartedService();
        }
        assertEquals("<CloudScan>", upload.getStringExtra("title"));
        assertEquals(report.getAbsolutePath(), upload.getStringExtra("file"));
        assertEquals(2, upload.getIntExtra("direction", 0));
        assertEquals(8, upload.getIntExtra("flag", 0));
    }

    /** Starts a silent update and returns its final UPDATE_NOTIFY broadcast. */
    private Intent update(Application app) throws Exception {
        shadowOf(app).clearBroadcastIntents();
        Robolectric.buildService(UpdateService.class,
                new Intent("com.qihoo.action.BEGIN_UPDATE").putExtra("extra_silent", true)).create().startCommand(0, 1);
        assertTrue(UpdateService.isUpdating());
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (Intent intent : sent) {
                int type = intent.getIntExtra("update_notify_type", 0);
                if (type == 2 || type == 3 || type == 6 || type == -1) {
                    assertFalse(UpdateService.isUpdating());
                    return intent;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no update result");
    }
}
