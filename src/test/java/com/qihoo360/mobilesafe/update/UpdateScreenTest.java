package com.qihoo360.mobilesafe.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe.service.UpdateService;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppBootstrap;

/** The update screen as the settings and the resident service open it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openedFromTheSettingsItStartsTheUpdateAndShowsItsOutcome() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        AppBootstrap.startUpdateScreen(settings, false);
        UpdateScreen screen = Robolectric.buildActivity(UpdateScreen.class, shadowOf(settings).getNextStartedActivity())
                .setup().get();
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        assertEquals("com.qihoo.action.BEGIN_UPDATE", update.getAction());

        app.sendBroadcast(new Intent("com.qihoo.action.UPDATE_NOTIFY").putExtra("update_notify_type", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.update_none), ((TextView) screen.findViewById(R.id.update_status)).getText().toString());
    }

    @After
    public void tearDown() {
        AppBootstrap.initialized = false;
    }

    @Test
    public void aDownloadedNewVersionIsOfferedAndInstalled() {
        AppBootstrap.initialized = true;
        Robolectric.buildService(SafeManageService.class).create();
        app.sendBroadcast(new Intent("com.qihoo.action.UPDATE_NOTIFY").putExtra("update_notify_type", 6)
                .putExtra("update_app_version", "3.2.3.4000").putExtra("update_app_brief", "Faster scans")
                .putExtra("update_app_downloaded", true).putExtra("update_app_filename", "/sdcard/AcmeGuard_3.2.3.4000.apk"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        UpdateScreen screen = Robolectric.buildActivity(UpdateScreen.class, opened).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.update_status)).getText().toString().contains("3.2.3.4000"));
        View install = screen.findViewById(R.id.update_install);
        assertEquals(View.VISIBLE, install.getVisibility());
        install.performClick();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("file:///sdcard/AcmeGuard_3.2.3.4000.apk", installer.getDataString());
    }
}
