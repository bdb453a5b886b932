package com.qihoo360.mobilesafe.sysclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo360.mobilesafe.index.view.DiskPage;
import com.qihoo360.mobilesafe.main.PadMain;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The cleanup screen as the home screen's cleanup disk opens it, and the one-key scan it runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SysClearMainTest {

    @Test
    public void theCleanupDiskOpensTheCleanupScreen() {
        PadMain main = Robolectric.buildActivity(PadMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        DiskPage page = (DiskPage) main.pages.get(0);
        // The default order puts the cleanup disk (101) second.
        page.performItemClick(page.getChildAt(1), 1, 101L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SysClearMain.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void withoutRootABootStartAppLeftDoesNotKeepTheSystemFromBeingClear() throws Exception {
        // A user app that starts at boot; no cleanup service answers, so no process or cache is found.
        ResolveInfo boot = new ResolveInfo();
        boot.activityInfo = new ActivityInfo();
        boot.activityInfo.packageName = "org.example.boot";
        boot.activityInfo.name = "org.example.boot.BootReceiver";
        boot.activityInfo.applicationInfo = new ApplicationInfo();
        boot.activityInfo.applicationInfo.packageName = "org.example.boot";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.intent.action.BOOT_COMPLETED"), boot);

        ActivityController<SysClearMain> controller = Robolectric.buildActivity(SysClearMain.class).setup();
        SysClearMain screen = controller.get();
        TextView autoRun = (TextView) screen.findViewById(R.id.sysclear_main_autorun);
        for (int i = 0; i < 100 && !autoRun.getText().toString().contains("boot"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("1 apps start at boot", autoRun.getText().toString());
        assertEquals("No processes to clean", ((TextView) screen.findViewById(R.id.sysclear_main_process)).getText().toString());
        assertEquals("No cache to clean", ((TextView) screen.findViewById(R.id.sysclear_main_cache)).getText().toString());
        // Nothing is left that could be cleaned without root, so there is nothing to optimise.
        assertFalse(((Button) screen.findViewById(R.id.sysclear_main_optimize)).isEnabled());
        controller.destroy();
    }
}
