package com.qihoo360.mobilesafe.softmgr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.AppEnterActivity;
import com.qihoo360.mobilesafe.SplashScreen;
import com.qihoo360.mobilesafe.main.PadMain;

import com.qihoo360.mobilesafe.Stubs;
import com.qihoo360.mobilesafe.service.AppUpgradeService;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.DownloadItem;

/**
 * The hub and its upgrades: the upgrade notification's entry opens the hub; with two installed
 * apps of which the store stub has a newer version of one, the hub counts it and opens the upgrade
 * list, which shows that one; its download (after the signature warning) completes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SoftMgrUpdateTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Process stub;

    @Before
    public void setUp() throws Exception {
        stub = Stubs.start("stubs/appstore/AppStoreStub.java");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        install("com.example.notepad", 3);
        install("com.example.calc", 14);
        Intent bind = new Intent(context, AppUpgradeService.class).setAction("com.qihoo360.mobilesafe.service.APP_UPGRADE");
        AppUpgradeService service = Robolectric.buildService(AppUpgradeService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, AppUpgradeService.class), service.onBind(bind));
    }

    @After
    public void tearDown() throws Exception {
        stub.destroy();
        stub.waitFor();
    }

    private void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = "1." + versionCode;
        info.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.enabled = true;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theUpgradeNotificationOpensTheHubThroughTheStart() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("user_experience_plan", false).commit();
        Intent entered = new Intent(context, AppEnterActivity.class).putExtra("itextra_key_from", 17);
        AppEnterActivity enter = Robolectric.buildActivity(AppEnterActivity.class, entered).setup().get();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, shadowOf(enter).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        PadMain main = Robolectric.buildActivity(PadMain.class, shadowOf(splash).getNextStartedActivity()).setup().get();

        assertEquals(SoftMain.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHubOpensTheUpgradesWhoseDownloadCompletes() throws Exception {
        SoftMain hub = Robolectric.buildActivity(SoftMain.class).setup().get();
        hub.findViewById(R.id.softmgr_main_update).performClick();
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(SoftMgrUpdate.class.getName(), opened.getComponent().getClassName());

        SoftMgrUpdate update = Robolectric.buildActivity(SoftMgrUpdate.class, opened).setup().get();
        ListAdapter rows = ((ListView) update.findViewById(R.id.softmgr_update_list)).getAdapter();
        waitFor(() -> rows.getCount() > 0);
        assertEquals(1, rows.getCount());
        DownloadItem item = (DownloadItem) rows.getItem(0);
        assertEquals("com.example.notepad", item.packageName);
        assertEquals(21, item.versionCode);

        // The store's signature differs from the installed app's: the download asks first.
        ((ListView) update.findViewById(R.id.softmgr_update_list)).getChildAt(0).findViewById(R.id.btn_upgrad).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        asked.findViewById(R.id.pad_dialog_one).performClick();
        waitFor(() -> item.state == 6);

        assertEquals(6, item.state);
        File apk = new File(Environment.getExternalStorageDirectory(), "360/download/com.example.notepad_21.apk");
        assertEquals(item.fileSize, apk.length());
        String count = Html.fromHtml(context.getString(R.string.software_update_samll_title_count, "1")).toString();
        assertTrue(((TextView) hub.findViewById(R.id.softmgr_main_update)).getText().toString().endsWith(count));

        // Without root the downloaded file goes to the system installer.
        ((ListView) update.findViewById(R.id.softmgr_update_list)).getChildAt(0).findViewById(R.id.btn_upgrad).performClick();
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(android.net.Uri.fromFile(apk), installer.getData());
    }

    @Test
    public void aDownloadGoesOnFromThePartAlreadyFetched() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "360/download/com.example.notepad_21.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[50]);
        SoftMgrUpdate update = Robolectric.buildActivity(SoftMgrUpdate.class).setup().get();
        ListAdapter rows = ((ListView) update.findViewById(R.id.softmgr_update_list)).getAdapter();
        waitFor(() -> rows.getCount() > 0);
        DownloadItem item = (DownloadItem) rows.getItem(0);

        SoftMgrUpdate.getUpgradeService(update).registerTaskForced(SoftMgrUpdate.getCallback(update), item.packageName, true);
        waitFor(() -> item.state == 6);

        byte[] got = Files.readAllBytes(apk.toPath());
        assertEquals(item.fileSize, got.length);
        assertArrayEquals(new byte[50], Arrays.copyOf(got, 50));
    }

    @Test
    public void theRowMenuIgnoresAnUpgradeAndItsButtonTakesItBack() throws Exception {
        SoftMgrUpdate update = Robolectric.buildActivity(SoftMgrUpdate.class).setup().get();
        ListView list = (ListView) update.findViewById(R.id.softmgr_update_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        DownloadItem item = (DownloadItem) list.getAdapter().getItem(0);

        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).findViewById(R.id.ignore_upgrade).performClick();
        waitFor(() -> item.autoInstall);
        assertTrue(item.autoInstall);
        assertEquals(context.getString(R.string.software_app_upgrade_igonre_state),
                ((TextView) list.getChildAt(0).findViewById(R.id.upgrade_state)).getText().toString());

        list.getChildAt(0).findViewById(R.id.btn_upgrad).performClick();
        waitFor(() -> !item.autoInstall);
        assertEquals(false, item.autoInstall);
    }

    private static String message(Dialog dialog) {
        ListView msg = (ListView) dialog.findViewById(R.id.paddialog_content_msg);
        return String.valueOf(((java.util.Map) msg.getAdapter().getItem(0)).get("msg"));
    }

    @Test
    public void aDownloadNeedsMountedStorageWithRoomForTheFile() throws Exception {
        SoftMgrUpdate update = Robolectric.buildActivity(SoftMgrUpdate.class).setup().get();
        ListView list = (ListView) update.findViewById(R.id.softmgr_update_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        DownloadItem item = (DownloadItem) list.getAdapter().getItem(0);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        list.getChildAt(0).findViewById(R.id.btn_upgrad).performClick();
        assertEquals(context.getString(R.string.appmgr_no_sdcard), message(ShadowDialog.getLatestDialog()));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 0, 0);
        list.getChildAt(0).findViewById(R.id.btn_upgrad).performClick();
        assertEquals(context.getString(R.string.appmgr_no_space), message(ShadowDialog.getLatestDialog()));
        assertEquals(0, item.state);
    }
}
