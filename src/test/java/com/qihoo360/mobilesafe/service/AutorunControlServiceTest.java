package com.qihoo360.mobilesafe.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import unnamed.AutorunCallbackStub;
import unnamed.AutorunDisabler;
import unnamed.AutorunItem;
import unnamed.AutorunService;
import unnamed.AutorunServiceStub;

/** The autorun binder lists the apps that start at boot; the checkup counts them. */
@RunWith(RobolectricTestRunner.class)
public class AutorunControlServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        addBootReceiver("com.example.bootapp", ".Boot", 0);
        addBootReceiver("com.example.system", ".SysBoot", ApplicationInfo.FLAG_SYSTEM);
        addBootReceiver(context.getPackageName(), ".OwnBoot", 0);
    }

    private void addBootReceiver(String pkg, String cls, int flags) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + cls;
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        ri.activityInfo.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager())
                .addResolveInfoForIntent(new Intent("android.intent.action.BOOT_COMPLETED"), ri);
    }

    @Test
    public void theBinderListsTheAppsThatStartAtBootAndKeepsTheUsersChoice() throws Exception {
        AutorunControlService service = Robolectric.setupService(AutorunControlService.class);
        AutorunService autorun = AutorunServiceStub.asInterface(
                service.onBind(new Intent("com.qihoo360.mobilesafe.opti.autorun.IAutorunService")));
        autorun.init();
        final Object[] found = new Object[2];
        autorun.startScan(new AutorunCallbackStub() {
            @Override public void onAdded(List<AutorunItem> user, List<AutorunItem> system) { found[0] = user; }
            @Override public void onRemoved(List<AutorunItem> user, List<AutorunItem> system) { found[1] = user; }
        });
        for (int i = 0; i < 100 && found[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        List<AutorunItem> user = (List<AutorunItem>) found[0];
        assertEquals(1, user.size());
        AutorunItem item = user.get(0);
        assertEquals("com.example.bootapp", item.packageName);
        assertEquals(1, item.flags & 1);
        assertEquals("com.example.bootapp/com.example.bootapp.Boot", item.components.get(0));
        // No root daemon here: the receivers can't be switched.
        assertFalse(autorun.isReady());

        autorun.setValue("com.example.bootapp", 1);
        assertTrue(autorun.isDisabled("com.example.bootapp"));
        autorun.setValue("com.example.bootapp", 0);
        assertFalse(autorun.isDisabled("com.example.bootapp"));
    }

    @Test
    public void theCheckupCountsOnlyThirdPartyAppsTheUserHasNotAllowed() throws Exception {
        AutorunDisabler disabler = new AutorunDisabler(context);
        assertEquals(1, disabler.countReceivers(false));
        // Without root nothing is disabled.
        assertEquals(0, disabler.disableReceivers(false));

        AutorunService autorun = AutorunServiceStub.asInterface(
                Robolectric.setupService(AutorunControlService.class).onBind(null));
        autorun.init();
        autorun.setValue("com.example.bootapp", 1);
        assertEquals(0, disabler.countReceivers(false));
    }
}
