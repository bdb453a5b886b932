package com.qihoo360.mobilesafe.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.CacheCleanService;
import unnamed.CacheCleanServiceProxy;
import unnamed.ProcessDetail;

@RunWith(RobolectricTestRunner.class)
public class SafeManageCleanupTest {

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, null);
        info.pkgList = new String[] { name };
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        return info;
    }

    @Test
    public void cleanupBinderScansTheRunningProcesses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.old", 100)));
        ServiceController<SafeManageService> controller = Robolectric.buildService(SafeManageService.class).create();
        try {
            CacheCleanService service = CacheCleanServiceProxy.asInterface(controller.get()
                    .onBind(new Intent("com.qihoo360.mobilesafe.service.SYS_CLEAR_PAD")));
            assertNotNull(service);

            // The worker loads the processes once when it starts, and takes requests after that.
            for (int i = 0; i < 100 && service.getProcessList().isEmpty(); i++) {
                Thread.sleep(50);
            }
            shadowOf(am).setProcesses(Arrays.asList(process("com.example.game", 101),
                    process("com.example.reader", 102), process(app.getPackageName(), 103)));
            List list = service.getProcessList();
            for (int i = 0; i < 100 && list.size() != 2; i++) {
                service.start(true, false);
                Thread.sleep(50);
                list = service.getProcessList();
            }
            assertEquals(2, list.size());
            assertEquals("com.example.game", ((ProcessDetail) list.get(0)).packageName);
            assertEquals("com.example.reader", ((ProcessDetail) list.get(1)).packageName);
        } finally {
            controller.destroy();
        }
    }
}
