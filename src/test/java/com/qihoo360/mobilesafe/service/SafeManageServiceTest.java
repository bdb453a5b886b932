package com.qihoo360.mobilesafe.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RemoteServiceStub;
import unnamed.TrafficPrefs;

@RunWith(RobolectricTestRunner.class)
public class SafeManageServiceTest {

    /** The app's own start thread (PadSafeApplication) may start other services at any time. */
    private static boolean startedPadSafeService(Application app) {
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null;
                intent = shadowOf(app).getNextStartedService()) {
            if (PadSafeService.class.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void batteryBroadcastSetsLevelPercentAndTemperature() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(SafeManageService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 45).putExtra("scale", 50).putExtra("temperature", 312));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(90, SafeManageService.batteryLevel);
        assertEquals(31.2f, SafeManageService.batteryTemperature, 0.001f);
    }

    @Test
    public void settingsStartAndStopTheNotificationServiceOnARecheck() {
        Application app = RuntimeEnvironment.getApplication();
        SafeManageService service = Robolectric.buildService(SafeManageService.class).create().get();
        assertNotNull(RemoteServiceStub.asInterface(service.onBind(new Intent())));
        Looper worker = SafeManageService.getPackageChecker(service).getLooper();
        shadowOf(worker).idle();
        assertTrue(startedPadSafeService(app));

        TrafficPrefs.putBooleanPref(app, "show_notif_icon", false);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app")));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(worker).idle();
        assertEquals(PadSafeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void thePowerManagerRunsWithTheServiceAndPostsTheLowBatteryNotification() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(SafeManageService.class).create();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 15).putExtra("scale", 100).putExtra("status", 3));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification low = shadowOf(nm).getNotification(11);
        assertNotNull(low);
        assertEquals(app.getString(R.string.pad_notifycation_battery_low_need_charging), low.tickerText);
    }
}
