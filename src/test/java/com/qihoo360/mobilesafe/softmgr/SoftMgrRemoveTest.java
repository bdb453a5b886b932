package com.qihoo360.mobilesafe.softmgr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.InstalledApp;

/**
 * Uninstall and backup: the installed apps are listed, a checked app goes to the system
 * uninstaller (no root daemon here) unless it is protected, and backup copies its APK or
 * reports that no storage is mounted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SoftMgrRemoveTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void install(String pkg, String label, byte[] apk) throws Exception {
        File file = new File(context.getCacheDir(), pkg + ".apk");
        Files.write(file.toPath(), apk);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 3;
        info.versionName = "1.3";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = file.getPath();
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = true;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private SoftMgrRemove open() throws Exception {
        SoftMgrRemove remove = Robolectric.buildActivity(SoftMgrRemove.class).setup().get();
        ListAdapter shown = ((ListView) remove.findViewById(R.id.softmgr_remove_list)).getAdapter();
        for (long end = System.currentTimeMillis() + 5000; shown.getCount() < 2 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return remove;
    }

    private static InstalledApp row(SoftMgrRemove remove, String pkg) {
        ListAdapter shown = ((ListView) remove.findViewById(R.id.softmgr_remove_list)).getAdapter();
        for (int i = 0; i < shown.getCount(); i++) {
            InstalledApp app = (InstalledApp) shown.getItem(i);
            if (app.appInfo.packageName.equals(pkg)) {
                return app;
            }
        }
        return null;
    }

    @Test
    public void aCheckedAppGoesToTheSystemUninstallerButThisAppIsRefused() throws Exception {
        install("com.example.notes", "Notes", new byte[] { 1, 2, 3 });
        install(context.getPackageName(), "Self", new byte[] { 4 });
        SoftMgrRemove remove = open();
        ListView list = (ListView) remove.findViewById(R.id.softmgr_remove_list);
        assertEquals("Notes", row(remove, "com.example.notes").label);

        row(remove, "com.example.notes").checked = true;
        row(remove, context.getPackageName()).checked = true;
        remove.findViewById(R.id.softmgr_remove_uninstall).performClick();

        Intent started = shadowOf(remove).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.notes", started.getDataString());
        assertNull(shadowOf(remove).getNextStartedActivity());
        assertTrue(row(remove, context.getPackageName()).checked);
        assertTrue(list.getCount() >= 2);
    }

    private String backUpNotes(String storageState) throws Exception {
        ShadowEnvironment.setExternalStorageState(storageState);
        install("com.example.notes", "Notes", new byte[] { 7, 8, 9, 10 });
        SoftMgrRemove remove = open();
        row(remove, "com.example.notes").checked = true;
        remove.findViewById(R.id.softmgr_remove_backup).performClick();
        Dialog shown = null;
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowDialog.getLatestDialog();
            if (shown != null && shown.isShowing() && shown.findViewById(R.id.paddialog_content_msg) instanceof ListView
                    && ((ListView) shown.findViewById(R.id.paddialog_content_msg)).getAdapter() != null) {
                break;
            }
            Thread.sleep(20);
        }
        ListView msg = (ListView) shown.findViewById(R.id.paddialog_content_msg);
        return String.valueOf(((java.util.Map) msg.getAdapter().getItem(0)).get("msg"));
    }

    @Test
    public void backupCopiesTheApkToStorage() throws Exception {
        String message = backUpNotes(Environment.MEDIA_MOUNTED);

        File copy = new File(Environment.getExternalStorageDirectory(), "360/backup/com.example.notes_3.apk");
        assertEquals(context.getString(R.string.software_popup_backup_finished, 1, "/360/backup"), message);
        assertEquals(4, copy.length());
    }

    @Test
    public void backupWithoutStorageSaysNoSd() throws Exception {
        String message = backUpNotes(Environment.MEDIA_UNMOUNTED);

        assertEquals(context.getString(R.string.software_popup_backup_none_sdcard), message);
    }

    @Test
    public void anEqualSizedBackupIsKept() throws Exception {
        File old = new File(Environment.getExternalStorageDirectory(), "360/backup/com.example.notes_3.apk");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[4]);
        String message = backUpNotes(Environment.MEDIA_MOUNTED);

        assertEquals(context.getString(R.string.software_popup_backup_finished, 1, "/360/backup"), message);
        assertArrayEquals(new byte[4], Files.readAllBytes(old.toPath()));
    }

    @Test
    public void theSortPopupOpensUnderItsButtonAndOrdersBySize() throws Exception {
        install("com.example.notes", "Notes", new byte[4]);
        install("com.example.zoo", "Zoo", new byte[64]);
        SoftMgrRemove remove = open();
        remove.findViewById(R.id.softmgr_remove_sort).performClick();
        // The popup is laid out: its arrow is placed under the sort button.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());

        menu.getContentView().findViewById(R.id.btn_sort_by_size).performClick();
        ListAdapter shown = ((ListView) remove.findViewById(R.id.softmgr_remove_list)).getAdapter();
        for (int i = 1; i < shown.getCount(); i++) {
            assertTrue(((InstalledApp) shown.getItem(i - 1)).memorySize >= ((InstalledApp) shown.getItem(i)).memorySize);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(menu.isShowing());
    }
}
