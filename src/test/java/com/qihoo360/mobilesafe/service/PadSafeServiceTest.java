package com.qihoo360.mobilesafe.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.qihoo360.mobilesafe.env.PadSafeApplication;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.NotificationHelper2;

@RunWith(RobolectricTestRunner.class)
public class PadSafeServiceTest {

    private PadSafeService start(long appStartTime) {
        PadSafeApplication.startTime = appStartTime;
        ReflectionHelpers.setStaticField(NotificationHelper2.class, "instance", null);
        return Robolectric.buildService(PadSafeService.class).create().get();
    }

    @Test
    public void bootNotificationStaysThroughTheBootWindow() {
        Application app = RuntimeEnvironment.getApplication();
        start(System.currentTimeMillis());
        app.sendBroadcast(new Intent("action_update_default_notification"));
        shadowOf(Looper.getMainLooper()).idle();

        Notification boot = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(Notification.FLAG_ONGOING_EVENT, boot.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(app.getString(R.string.boot_time_notify_title, 0L), boot.tickerText.toString());
    }

    @Test
    public void statusNotificationFollowsTheBootWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PadSafeService service = start(0L);
        Object notifier = PadSafeService.getNotifier(service);
        for (int i = 0; i < 200 && !(Boolean) ReflectionHelpers.getField(notifier, "notifyEnabled"); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        Notification status = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertNull(status.tickerText);
        assertEquals(R.layout.main_notify_normal, status.contentView.getLayoutId());
    }
}
