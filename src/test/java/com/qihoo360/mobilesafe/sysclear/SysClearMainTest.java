package com.qihoo360.mobilesafe.sysclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo360.mobilesafe.index.view.DiskPage;
import com.qihoo360.mobilesafe.main.PadMain;
import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.CleanActions;

import java.io.File;
import java.io.FileOutputStream;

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

    private static File file(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    private static void waitFor(TextView view, String text) throws Exception {
        for (int i = 0; i < 150 && !view.getText().toString().equals(text); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void scanFindsAppCachesAndLeftoversAndOptimiseDeletesThem() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2048, 512, 512);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 768, 768);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        File sd = Environment.getExternalStorageDirectory();
        File own = file(RuntimeEnvironment.getApplication().getCacheDir(), "a.tmp", 300 * 1024);
        File other = file(new File(sd, "Android/data/com.example.game/cache"), "b.tmp", 300 * 1024);
        // A folder that an uninstalled app (sd_files.idx) left on the storage, and a log file.
        File leftover = file(new File(sd, "kindle"), "c.log", 300 * 1024);
        File log = file(new File(sd, "game"), "play.log", 100 * 1024);

        // The host hands the screen the app's own cleanup service when it binds it.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), SafeManageService.class).setAction(CleanActions.SYS_CLEAR);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), Robolectric.setupService(SafeManageService.class).onBind(bind));

        ActivityController<SysClearMain> controller = Robolectric.buildActivity(SysClearMain.class).setup();
        SysClearMain screen = controller.get();
        TextView cache = (TextView) screen.findViewById(R.id.sysclear_main_cache);
        waitFor(cache, "1000 KB of cache");
        String report = ((TextView) screen.findViewById(R.id.sysclear_main_report)).getText().toString();
        assertTrue(report, report.contains("Data free: 2 MB") && report.contains("Storage free: 3 MB"));
        Button optimize = (Button) screen.findViewById(R.id.sysclear_main_optimize);
        assertTrue(optimize.isEnabled());

        optimize.performClick();
        waitFor(cache, "1000 KB of cache cleaned");
        assertFalse(own.exists());
        assertFalse(other.exists());
        assertFalse(leftover.getParentFile().exists());
        assertFalse(log.exists());
        assertTrue(other.getParentFile().exists());
        controller.destroy();
    }
}
