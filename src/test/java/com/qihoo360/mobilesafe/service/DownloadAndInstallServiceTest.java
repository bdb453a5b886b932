package com.qihoo360.mobilesafe.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.qihoo360.mobilesafe.Stubs;
import com.qihoo360.mobilesafe.lib.downloadservice.DownloadService;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Download and install: a client's request goes through the download service (the store stub's
 * file), then to the system installer; a download that fails says so and leaves the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadAndInstallServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> states = new ArrayList<Integer>();
    private Process stub;

    @Before
    public void setUp() throws Exception {
        stub = Stubs.start("stubs/appstore/AppStoreStub.java");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        DownloadService downloads = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, DownloadService.class), downloads.onBind(new Intent()));
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                states.add(intent.getIntExtra("intent.extra.state_changed", -1));
            }
        }, new IntentFilter("com.qihoo360.mobilesafe.opti.service.DownloadAndInstallService.ACTION_STATE_CHANGED.tester"));
    }

    @After
    public void tearDown() throws Exception {
        stub.destroy();
        stub.waitFor();
    }

    private DownloadAndInstallService request(String url, int lastState) throws Exception {
        DownloadAndInstallService.startDownload(context, "tester", "NotePad", url, 200);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!DownloadAndInstallService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        DownloadAndInstallService service = Robolectric.buildService(DownloadAndInstallService.class, started)
                .create().startCommand(0, 1).get();
        for (long end = System.currentTimeMillis() + 10000;
                (states.isEmpty() || states.get(states.size() - 1) != lastState) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return service;
    }

    @Test
    public void aRequestedAppIsDownloadedAndHandedToTheInstaller() throws Exception {
        DownloadAndInstallService service = request("http://res.examplecorp.example/apk/101.apk", 4);

        File apk = new File(Environment.getExternalStorageDirectory(), "360/download/NotePad.apk");
        assertEquals(200, apk.length());
        assertEquals(Integer.valueOf(4), states.get(states.size() - 1));
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(android.net.Uri.fromFile(apk), installer.getData());
        assertEquals(0, service.countActiveTasks());
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesTheQueue() throws Exception {
        DownloadAndInstallService service = request("http://res.examplecorp.example/apk/999.apk", 0);

        assertEquals(Integer.valueOf(0), states.get(states.size() - 1));
        assertEquals(context.getString(R.string.notification_download_and_install_net_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, service.countActiveTasks());
    }
}
