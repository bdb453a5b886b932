package com.qihoo360.mobilesafe.sysclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.CleanActions;

/**
 * The cache cleaning screen that the cleanup screen's cache row opens: its pages scan, list by
 * category and clean what is chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SysClearCacheListTest {

    private static File file(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    private static String waitFor(View page, String prefix) throws Exception {
        TextView summary = (TextView) page.findViewById(R.id.sysclear_cache_item_summary);
        for (int i = 0; i < 100 && !summary.getText().toString().startsWith(prefix); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(prefix, summary.getText().toString().substring(0, Math.min(prefix.length(), summary.length())));
        return summary.getText().toString();
    }

    private static void pressFirstButton() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.pad_dialog_one).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void eachPageFindsItsJunkAndCleansIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        File cache = file(app.getCacheDir(), "a.tmp", 300 * 1024);
        File leftover = file(new File(sd, "kindle"), "book.dat", 200 * 1024);
        File log = file(new File(sd, "game"), "play.log", 1024);
        File lost = file(new File(sd, "LOST.DIR"), "42", 2048);
        Intent bind = new Intent(app, SafeManageService.class).setAction(CleanActions.SYS_CLEAR);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.setupService(SafeManageService.class).onBind(bind));

        SysClearMain main = Robolectric.buildActivity(SysClearMain.class).setup().get();
        main.findViewById(R.id.sysclear_main_cache).performClick();
        ActivityController<SysClearCacheList> controller = Robolectric.buildActivity(SysClearCacheList.class,
                shadowOf(main).getNextStartedActivity()).setup();
        SysClearCacheList screen = controller.get();

        // App caches, cleaned app by app.
        View apps = screen.findViewById(R.id.sysclear_cache_item1);
        waitFor(apps, "1 apps, 300 KB of cache");
        apps.findViewById(R.id.sysclear_cache_item_clean).performClick();
        waitFor(apps, "300 KB cleaned");
        assertFalse(cache.exists());

        // Folders of removed apps, deleted after the confirmation.
        screen.findViewById(R.id.sysclear_cache_menu_leftover).performClick();
        View leftovers = screen.findViewById(R.id.sysclear_cache_item2);
        assertEquals(View.VISIBLE, leftovers.getVisibility());
        waitFor(leftovers, "1 folders of removed apps, 200 KB");
        // Cancelling the confirmation deletes nothing.
        leftovers.findViewById(R.id.sysclear_cache_item_clean).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pad_dialog_two).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(leftover.exists());
        leftovers.findViewById(R.id.sysclear_cache_item_clean).performClick();
        pressFirstButton();
        waitFor(leftovers, "0 folders");
        assertFalse(leftover.getParentFile().exists());

        // Storage junk by category; the log category is left out, LOST.DIR is deleted.
        screen.findViewById(R.id.sysclear_cache_menu_junk).performClick();
        View junk = screen.findViewById(R.id.sysclear_cache_item3);
        waitFor(junk, "2 files");
        ListView list = (ListView) junk.findViewById(R.id.sysclear_cache_item_list);
        list.measure(0, 0);
        list.layout(0, 0, 800, 1000);
        list.performItemClick(list.getChildAt(2), 2, 2);
        junk.findViewById(R.id.sysclear_cache_item_clean).performClick();
        pressFirstButton();
        waitFor(junk, "1 files");
        assertFalse(lost.exists());
        assertTrue(log.exists());
        controller.destroy();
    }
}
