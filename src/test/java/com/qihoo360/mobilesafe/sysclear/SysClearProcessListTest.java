package com.qihoo360.mobilesafe.sysclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Button;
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

import java.time.Duration;
import java.util.Arrays;

import unnamed.CleanActions;

/**
 * The process list that the cleanup screen's process row opens, over the app's own cleanup service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SysClearProcessListTest {

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(name, pid, null);
        process.pkgList = new String[] { name };
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        return process;
    }

    private static void idle() throws Exception {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void theChosenProcessIsClosedAndAnEmptyChoiceIsRefused() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.game", 101, 0), process("com.example.reader", 102, 0)));
        Intent bind = new Intent(app, SafeManageService.class).setAction(CleanActions.SYS_CLEAR);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.setupService(SafeManageService.class).onBind(bind));

        SysClearMain main = Robolectric.buildActivity(SysClearMain.class).setup().get();
        main.findViewById(R.id.sysclear_main_process).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityController<SysClearProcessList> controller = Robolectric.buildActivity(SysClearProcessList.class, started).setup();
        SysClearProcessList screen = controller.get();
        ListView list = (ListView) screen.findViewById(R.id.sysclear_process_list_view);
        for (int i = 0; i < 100 && list.getCount() < 2; i++) {
            idle();
        }
        assertEquals(2, list.getCount());
        Button kill = (Button) screen.findViewById(R.id.sysclear_process_list_kill);
        assertTrue(kill.isEnabled());

        // Both are chosen at first; leaving both out leaves nothing to close.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertEquals("0 selected", ((TextView) screen.findViewById(R.id.sysclear_process_list_summary)).getText().toString());
        assertFalse(kill.isEnabled());

        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertTrue(kill.isEnabled());
        String chosen = ((unnamed.AppEntry3) list.getItemAtPosition(1)).packageName;
        kill.performClick();
        for (int i = 0; i < 100 && shadowOf(am).getBackgroundPackage() == null; i++) {
            idle();
        }
        assertEquals(chosen, shadowOf(am).getBackgroundPackage());
        for (int i = 0; i < 20 && SysClearProcessList.getProgressDialog(screen) != null; i++) {
            idle();
        }
        assertNull(SysClearProcessList.getProgressDialog(screen));
        controller.destroy();
    }

    @Test
    public void systemAppsComeAfterUserAppsWithTheirMark() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.settings", 201, ApplicationInfo.FLAG_SYSTEM),
                process("com.example.game", 202, 0)));
        Intent bind = new Intent(app, SafeManageService.class).setAction(CleanActions.SYS_CLEAR);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.setupService(SafeManageService.class).onBind(bind));

        SysClearProcessList screen = Robolectric.buildActivity(SysClearProcessList.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.sysclear_process_list_view);
        for (int i = 0; i < 100 && list.getCount() < 2; i++) {
            idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 800, 800);
        assertEquals("com.example.game", ((unnamed.AppEntry3) list.getItemAtPosition(0)).packageName);
        assertEquals("com.example.settings", ((unnamed.AppEntry3) list.getItemAtPosition(1)).packageName);
        assertEquals("System app", ((TextView) list.getChildAt(1).findViewById(R.id.sysclear_process_list_item_desc)).getText().toString());
    }
}
