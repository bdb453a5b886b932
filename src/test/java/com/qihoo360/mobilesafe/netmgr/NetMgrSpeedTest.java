package com.qihoo360.mobilesafe.netmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qihoo360.mobilesafe.Stubs;
import com.qihoo360.mobilesafe.netmgr.view.HorListView;
import com.qihoo360.mobilesafe.netmgr.view.SpeedDail;
import com.qihoo360.mobilesafe.service.DownloadAndInstallService;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The speed test as the traffic screen opens it, against the speed-test stub, and its failure
 * without a server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class NetMgrSpeedTest {

    private static void runUntil(NetMgrSpeed speed, int state) throws InterruptedException {
        TextView text = (TextView) speed.findViewById(R.id.id_speed_state);
        for (int i = 0; i < 300 && !text.getText().toString().equals(speed.getString(state)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    private static NetMgrSpeed openAndStart() {
        NetMgrMain main = Robolectric.buildActivity(NetMgrMain.class).setup().get();
        main.findViewById(R.id.id_netmgr_speed).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        NetMgrSpeed speed = Robolectric.buildActivity(NetMgrSpeed.class, started).setup().get();
        speed.findViewById(R.id.id_speed_start).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pad_dialog_one).performClick();
        return speed;
    }

    @Test
    public void aSpeedTestAgainstTheServerGivesTheAverageDownloadSpeed() throws Exception {
        Process stub = Stubs.start("stubs/speedtest/SpeedTestStub.java");
        try {
            NetMgrSpeed speed = openAndStart();
            runUntil(speed, R.string.netmgr_speed_done);
            long result = NetMgrSpeed.getResultSpeed(speed);
            assertTrue(result > 0);
            String shown = ((TextView) speed.findViewById(R.id.id_speed_value)).getText().toString();
            assertEquals(speed.getString(R.string.netmgr_speed_value, unnamed.FileUtils.formatSize(result)), shown);
            assertEquals(SpeedDail.angleOf(result), ((SpeedDail) speed.findViewById(R.id.id_speed_dial)).getAngle(), 0.01);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            stub.destroy();
            stub.waitFor();
        }
    }

    @Test
    public void withoutTheServerTheTestFails() throws Exception {
        NetMgrSpeed speed = openAndStart();
        runUntil(speed, R.string.netmgr_speed_failed);
        assertEquals(speed.getString(R.string.netmgr_speed_failed),
                ((TextView) speed.findViewById(R.id.id_speed_state)).getText().toString());
    }

    @Test
    public void aRecommendedAppFromTheServerIsDownloadedOnceTheOfferIsTaken() throws Exception {
        Process stub = Stubs.start("stubs/speedtest/SpeedTestStub.java");
        try {
            NetMgrSpeed speed = Robolectric.buildActivity(NetMgrSpeed.class).setup().get();
            HorListView list = (HorListView) speed.findViewById(R.id.id_speed_recommend);
            for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            }
            assertEquals(3, list.getAdapter().getCount());
            TextView name = (TextView) list.getChildAt(0).findViewById(R.id.nettraffic_app_name);
            assertEquals("Net Radio", name.getText().toString());

            HorListView.getItemClickListener(list).onItemClick(list, list.getChildAt(0), 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.pad_dialog_one).performClick();
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            while (!download.getComponent().getClassName().equals(DownloadAndInstallService.class.getName()))
                download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals("Net Radio", download.getStringExtra("intent.extra.application_name"));
            assertEquals("http://cdn.appstore.example/apk/com.example.netradio.apk", download.getStringExtra("intent.extra.download_url"));
            assertEquals(1048576L, download.getLongExtra("intent.extra.apk_size", 0));

            // While the download service reports it downloading, a tap only says so.
            Intent state = new Intent(unnamed.RecommendStateReceiver.ACTION);
            state.putExtra("intent.extra.application_name", "Net Radio");
            state.putExtra("intent.extra.state_changed", 2);
            android.support.v4.content.LocalBroadcastManager.getInstance(speed).sendBroadcast(state);
            shadowOf(Looper.getMainLooper()).idle();
            HorListView.getItemClickListener(list).onItemClick(list, list.getChildAt(0), 0, 0);
            assertEquals("The app is already downloading", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            stub.destroy();
            stub.waitFor();
        }
    }
}
