package com.qihoo360.mobilesafe.softmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import unnamed.AppInfo4;

/**
 * APK files: an APK file placed on the storage is listed with its state against the installed
 * package, goes to the system installer, and is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SoftMgrApkTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** This app's own package, as the build packs it, stands for an APK file on the storage. */
    private File placeApk() throws Exception {
        Properties config = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        dir.mkdirs();
        File apk = new File(dir, "safe.apk");
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath());
        Files.write(new File(dir, "notes.txt").toPath(), new byte[] { 1 });
        return apk;
    }

    private static ListAdapter waitForRows(SoftMgrApk screen, int rows) throws Exception {
        ListAdapter shown = ((ListView) screen.findViewById(R.id.softmgr_apk_list)).getAdapter();
        for (long end = System.currentTimeMillis() + 5000; shown.getCount() != rows && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return shown;
    }

    @Test
    public void aPlacedApkIsListedInstalledAndDeleted() throws Exception {
        File apk = placeApk();
        SoftMgrApk screen = Robolectric.buildActivity(SoftMgrApk.class).setup().get();
        ListAdapter shown = waitForRows(screen, 1);
        assertEquals(1, shown.getCount());
        AppInfo4 info = (AppInfo4) shown.getItem(0);
        assertEquals(context.getPackageName(), info.packageName);
        assertEquals(apk.getPath(), info.path);
        assertEquals(3, info.state);

        info.selected = true;
        screen.findViewById(R.id.softmgr_apk_install).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());

        info.selected = true;
        screen.findViewById(R.id.softmgr_apk_delete).performClick();
        for (long end = System.currentTimeMillis() + 5000; apk.exists() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(apk.exists());
        assertEquals(0, shown.getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.softmgr_apk_empty).getVisibility());
    }
}
