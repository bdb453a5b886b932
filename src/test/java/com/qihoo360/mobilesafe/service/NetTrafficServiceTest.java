package com.qihoo360.mobilesafe.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTrafficStats;

import unnamed.TrafficDao;
import unnamed.TrafficManager;

/**
 * The traffic monitoring service: counting from its first reading, the refresh broadcast for the
 * traffic screen, and the stop that the traffic clear sends.
 */
@RunWith(RobolectricTestRunner.class)
public class NetTrafficServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void counters(int mobileRx, int mobileTx, int totalRx, int totalTx) {
        ShadowTrafficStats.setMobileRxBytes(mobileRx * 1024);
        ShadowTrafficStats.setMobileTxBytes(mobileTx * 1024);
        ShadowTrafficStats.setTotalRxBytes(totalRx * 1024);
        ShadowTrafficStats.setTotalTxBytes(totalTx * 1024);
    }

    @Test
    public void eachStartRecordsTheTrafficSinceTheFirstReadingInKbAndAsksForARefresh() {
        final int[] refreshes = {0};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                refreshes[0]++;
            }
        }, new IntentFilter("com.qihoo360.nettraffic.update_ui"));

        counters(10, 2, 30, 4);
        ServiceController<NetTrafficService> controller =
                Robolectric.buildService(NetTrafficService.class).create().startCommand(0, 1);
        counters(15, 3, 40, 6);
        controller.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();

        TrafficDao dao = TrafficManager.getInstance(context);
        // Mobile grew by 5 KB in and 1 KB out; Wi-Fi (total less mobile) by 25-20 and 3-2.
        assertEquals(5.0, dao.getTrafficForDays(0, 0, 0), 0.001);
        assertEquals(1.0, dao.getTrafficForDays(0, 1, 0), 0.001);
        assertEquals(5.0, dao.getTrafficForDays(1, 0, 0), 0.001);
        assertEquals(1.0, dao.getTrafficForDays(1, 1, 0), 0.001);
        assertEquals(2, refreshes[0]);
    }

    @Test
    public void theLocalStopBroadcastStopsTheService() {
        NetTrafficService service = Robolectric.buildService(NetTrafficService.class).create().get();

        LocalBroadcastManager.getInstance(context).sendBroadcastSync(
                new Intent("com.qihoo360.mobilesafe.service.NetTrafficService.ACTION_STOP"));

        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
