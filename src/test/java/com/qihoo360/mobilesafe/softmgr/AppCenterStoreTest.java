package com.qihoo360.mobilesafe.softmgr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Arrays;
import java.util.List;

import unnamed.AppCenterDownloadManager;
import unnamed.AppInfo2;
import unnamed.AppItem;
import unnamed.GlobalConfig;
import unnamed.ImageLoader;
import unnamed.PackageUtils;
import unnamed.SoftCenterDbAdapter;

import com.qihoo360.mobilesafe.Stubs;
import com.qihoo360.mobilesafe.main.PadMain;
import com.qihoo360.mobilesafe.service.AppCenterService;
import com.qihoo360.mobilesafe.service.AppUpgradeService;
import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * The app center against the store stub (stubs/appstore on this machine's port 80) and the real
 * AppCenterService.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class AppCenterStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    // One stub for the class: a new one on the same port would meet the old one's kept-alive
    // connections.
    private static Process stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = Stubs.start("stubs/appstore/AppStoreStub.java");
    }

    @AfterClass
    public static void stopStub() throws InterruptedException {
        // Gone for good before the next class starts its own on the port.
        stub.destroy();
        stub.waitFor();
    }

    @Before
    public void setUp() throws Exception {
        forgetApplication();
        // The external storage may outlive a test: no earlier test's APKs, mounted or not.
        for (File root : new File[] { Environment.getExternalStorageDirectory(), context.getFilesDir() }) {
            File[] apks = new File(root, "examplecorp/appCenterApkCache").listFiles();
            for (int i = 0; apks != null && i < apks.length; i++) {
                apks[i].delete();
            }
        }
        AppCenterService service = Robolectric.buildService(AppCenterService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, AppCenterService.class), service.onBind(new Intent(context, AppCenterService.class)));
    }

    @After
    public void tearDown() throws InterruptedException {
        // A download that a test started ends within it: its last broadcast is not to reach the next test.
        waitFor(() -> sent("get_apk_on_start") <= sent("get_apk_on_ok") + sent("get_apk_on_error") + sent("get_apk_on_stop"), 10000);
        forgetApplication();
    }

    private static long sent(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> action.equals(intent.getAction())).count();
    }

    /** The service's singletons keep the application they were made with: each test starts anew. */
    static void forgetApplication() {
        ReflectionHelpers.setStaticField(AppCenterDownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SoftCenterDbAdapter.class, "instance", null);
        ReflectionHelpers.setStaticField(GlobalConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
    }

    /** Where the service keeps the APKs it downloads. */
    static File apkCache(Context context) {
        List<String> storages = PackageUtils.getStoragePaths(context);
        return new File(storages.isEmpty() ? context.getFilesDir().getPath() : storages.get(0), "examplecorp/appCenterApkCache");
    }

    static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aDownloadRunsToTheEndShowsInTheDownloadsScreenAndDeleteRemovesIt() throws Exception {
        SoftCenter center = Robolectric.buildActivity(SoftCenter.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) center.findViewById(R.id.id_sc_scroller)).setCurrentItem(3);
        AdapterView<?> page = SoftCenter.getAppPager(center);
        // The row's download address comes with the service's details of the app.
        waitFor(() -> page.getChildCount() > 0 && ((AppItem) page.getAdapter().getItem(0)).apkUrl != null, 10000);
        assertEquals("Note Pad", text(page.getChildAt(0), R.id.id_sc_app_label));
        assertEquals(context.getString(R.string.software_recommend_app_button_state_init), text(page.getChildAt(0), R.id.id_sc_app_down_btn));
        page.getChildAt(0).findViewById(R.id.id_sc_app_down_btn).performClick();
        String install = context.getString(R.string.soft_center_btn_group_install_ongoing);
        waitFor(() -> install.equals(text(page.getChildAt(0), R.id.id_sc_app_down_btn)), 10000);
        assertEquals(install, text(page.getChildAt(0), R.id.id_sc_app_down_btn));

        withText(center.getWindow().getDecorView(), "Menu").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withText(center.findViewById(R.id.id_sc_action_menu), "Downloads").performClick();
        Intent started = shadowOf(center).getNextStartedActivity();
        assertEquals(SoftDownLoad.class.getName(), started.getComponent().getClassName());
        SoftDownLoad downloads = Robolectric.buildActivity(SoftDownLoad.class, started).setup().get();
        Adapter history = ((AdapterView<?>) downloads.findViewById(R.id.softmgr_down_list2)).getAdapter();
        waitFor(() -> history.getCount() == 1, 5000);
        View row = history.getView(0, null, null);
        assertEquals("Note Pad", text(row, R.id.soft_down_history_list_item_icon_name));
        assertEquals(View.GONE, downloads.findViewById(R.id.softmgr_down_empty).getVisibility());

        row.findViewById(R.id.soft_down_history_list_item_state_menu_delete).performClick();
        waitFor(() -> history.getCount() == 0, 5000);
        assertEquals(0, history.getCount());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.softmgr_down_empty).getVisibility());
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theMenuOpensSearchWhichSuggestsFindsByWordAndShowsNoneForAnUnknownWord() throws Exception {
        SoftCenter center = Robolectric.buildActivity(SoftCenter.class).setup().get();
        View root = center.getWindow().getDecorView();
        withText(root, "Menu").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, center.findViewById(R.id.id_sc_action_menu).getVisibility());
        withText(center.findViewById(R.id.id_sc_action_menu), "App manager").performClick();
        assertEquals(SoftMain.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, center.findViewById(R.id.id_sc_action_menu).getVisibility());
        withText(center.getWindow().getDecorView(), "Menu").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withText(center.findViewById(R.id.id_sc_action_menu), "Search").performClick();
        Intent started = shadowOf(center).getNextStartedActivity();
        assertEquals(SoftCenterSearch.class.getName(), started.getComponent().getClassName());

        SoftCenterSearch search = Robolectric.buildActivity(SoftCenterSearch.class, started).setup().get();
        ViewGroup suggestions = search.findViewById(R.id.id_sc_search_suggestions);
        waitFor(() -> suggestions.getChildCount() == 5, 5000);
        assertEquals(5, suggestions.getChildCount());

        ((TextView) search.findViewById(R.id.id_sc_search_input)).setText("a");
        search.findViewById(R.id.id_sc_search_go).performClick();
        ListView list = search.findViewById(R.id.id_sc_search_list);
        waitFor(() -> list.getAdapter().getCount() == 3 + 1, 5000);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            labels.add(((AppItem) list.getAdapter().getItem(i)).label);
        }
        assertEquals(Arrays.asList("Note Pad", "Calc Plus", "Sky Racer"), labels);
        assertEquals(View.GONE, search.findViewById(R.id.id_sc_search_empty).getVisibility());

        // A row's button downloads its app, once the service's details are in.
        waitFor(() -> ((AppItem) list.getAdapter().getItem(0)).apkUrl != null, 5000);
        String download = context.getString(R.string.software_recommend_app_button_state_init);
        assertTrue(withText(list.getChildAt(0).findViewById(R.id.id_sc_search_down_btn), download) != null);
        list.getChildAt(0).findViewById(R.id.id_sc_search_down_btn).performClick();
        String install = context.getString(R.string.soft_center_btn_group_install_ongoing);
        waitFor(() -> withText(list.getChildAt(0).findViewById(R.id.id_sc_search_down_btn), install) != null, 10000);
        assertTrue(withText(list.getChildAt(0).findViewById(R.id.id_sc_search_down_btn), install) != null);

        ((TextView) search.findViewById(R.id.id_sc_search_input)).setText("nothing like it");
        search.findViewById(R.id.id_sc_search_go).performClick();
        View empty = search.findViewById(R.id.id_sc_search_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theSoftwareCenterDiskOpensTheHomePageWithTheGroupsAndAppsOfTheStore() throws Exception {
        PadMain main = Robolectric.buildActivity(PadMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.findViewById(R.id.id_incline_disk).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();

        SoftCenter center = Robolectric.buildActivity(SoftCenter.class, started).setup().get();
        AdapterView<?> index = SoftCenter.getIndexPager(center);
        waitFor(() -> index.getChildCount() == 3, 10000);
        assertEquals(3, index.getChildCount());
        assertEquals("Featured", text(index.getChildAt(0), "Note Pad"));
        assertEquals("Apps", text(index.getChildAt(1), "Note Pad", "Calc Plus", "Photo Box"));
        assertEquals("Games", text(index.getChildAt(2), "Sky Racer", "Word Quest"));

        withText(index.getChildAt(2), "Word Quest").performClick();
        Intent detail = shadowOf(center).getNextStartedActivity();
        assertEquals(SoftDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(104, detail.getIntExtra("id", 0));
    }

    /** The cell's title, once each app is found in it. */
    static String text(View cell, String... apps) {
        for (String app : apps) {
            assertTrue(app, withText(cell, app) != null);
        }
        return ((TextView) ((ViewGroup) cell).getChildAt(0)).getText().toString();
    }

    @Test
    public void theListFilesComeFromTheUpdateHostAndAreUsedAfterTheScreenPauses() throws Exception {
        int[] hours = SafeManageService.startHours;
        SafeManageService.startHours = new int[0];
        try {
            ActivityController<SoftCenter> controller = Robolectric.buildActivity(SoftCenter.class).setup();
            File update = new File(context.getFilesDir(), "update");
            String[] kinds = { "index", "necessary", "game", "app" };
            waitFor(() -> new File(update, "soft_center_app_320.xml").exists() && new File(update, "soft_center_index_320.xml").exists()
                    && new File(update, "soft_center_game_320.xml").exists() && new File(update, "soft_center_necessary_320.xml").exists(), 10000);
            controller.pause();
            for (String kind : kinds) {
                File list = new File(context.getFilesDir(), "soft_center_" + kind + "_320.xml");
                assertTrue(kind, list.length() > 0);
                assertTrue(kind, new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8).contains(kind.equals("game") ? "Sky Racer" : "Photo Box"));
                assertTrue(kind, !new File(update, list.getName()).exists());
            }
        } finally {
            SafeManageService.startHours = hours;
        }
    }

    @Test
    public void aMustHaveListFileYoungerThanAnHourIsNotFetchedAgain() throws Exception {
        int[] hours = SafeManageService.startHours;
        SafeManageService.startHours = new int[0];
        try {
            Files.write(new File(context.getFilesDir(), "soft_center_necessary_320.xml").toPath(), "<softcenter/>".getBytes(StandardCharsets.UTF_8));
            Robolectric.buildActivity(SoftCenter.class).setup();
            File update = new File(context.getFilesDir(), "update");
            waitFor(() -> false, 1500);
            assertTrue(!new File(update, "soft_center_index_320.xml").exists());
        } finally {
            SafeManageService.startHours = hours;
        }
    }

    /** The app page's rows once the service's details are in, by label. */
    static Map<String, View> appRows(SoftCenter center) throws InterruptedException {
        ((ViewPager) center.findViewById(R.id.id_sc_scroller)).setCurrentItem(3);
        AdapterView<?> page = SoftCenter.getAppPager(center);
        waitFor(() -> page.getChildCount() == 3 && ((AppItem) page.getAdapter().getItem(2)).apkUrl != null, 10000);
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            rows.put(text(page.getChildAt(i), R.id.id_sc_app_label), page.getChildAt(i));
        }
        return rows;
    }

    @Test
    public void anInstalledAppShowsOpenOrUpdateByItsVersion() throws Exception {
        PackageInfo calc = new PackageInfo();
        calc.packageName = "com.example.calc";
        calc.versionCode = 13;
        PackageInfo photos = new PackageInfo();
        photos.packageName = "com.example.photobox";
        photos.versionCode = 50;
        shadowOf(context.getPackageManager()).installPackage(calc);
        shadowOf(context.getPackageManager()).installPackage(photos);

        SoftCenter center = Robolectric.buildActivity(SoftCenter.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, View> rows = appRows(center);

        assertEquals(context.getString(R.string.software_recommend_app_button_state_init), text(rows.get("Note Pad"), R.id.id_sc_app_down_btn));
        assertEquals(context.getString(R.string.software_app_upgrade), text(rows.get("Calc Plus"), R.id.id_sc_app_down_btn));
        assertEquals(context.getString(R.string.software_app_upgrade_open), text(rows.get("Photo Box"), R.id.id_sc_app_down_btn));
    }

    @Test
    public void aPartDownloadResumesWithRangeAndInstallsThroughTheSystemInstaller() throws Exception {
        byte[] apk;
        try (InputStream in = new URL("http://res.examplecorp.example/apk/102.apk").openStream()) {
            apk = in.readAllBytes();
        }
        File cache = apkCache(context);
        cache.mkdirs();
        Files.write(new File(cache, "102.apk").toPath(), Arrays.copyOf(apk, apk.length / 2));

        SoftCenter center = Robolectric.buildActivity(SoftCenter.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View row = appRows(center).get("Calc Plus");
        row.findViewById(R.id.id_sc_app_down_btn).performClick();
        String install = context.getString(R.string.soft_center_btn_group_install_ongoing);
        waitFor(() -> install.equals(text(row, R.id.id_sc_app_down_btn)), 10000);
        assertEquals(install, text(row, R.id.id_sc_app_down_btn));
        assertArrayEquals(apk, Files.readAllBytes(new File(cache, "102.apk").toPath()));

        row.findViewById(R.id.id_sc_app_down_btn).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(new File(cache, "102.apk").getAbsolutePath(), installer.getData().getPath());

        // The installer's package broadcast turns the row's button to open.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.calc";
        installed.versionCode = 14;
        shadowOf(context.getPackageManager()).installPackage(installed);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.calc")));
        String open = context.getString(R.string.software_app_upgrade_open);
        waitFor(() -> open.equals(text(row, R.id.id_sc_app_down_btn)), 10000);
        assertEquals(open, text(row, R.id.id_sc_app_down_btn));
    }

    @Test
    public void theDetailPageFollowsTheInstallOfItsOwnAppOnly() throws Exception {
        SoftDetail detail = Robolectric.buildActivity(SoftDetail.class, new Intent(context, SoftDetail.class).putExtra("id", 102)).setup().get();
        TextView state = detail.findViewById(R.id.soft_detail_state);
        AppInfo2 task = new AppInfo2();
        task.id = 102;
        context.sendBroadcast(new Intent("install_apk_on_progress").putExtra("AppCenterApkInstallTask", AppInfo2.toBundle(task)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.software_down_progress_state_installing), state.getText().toString());

        task.id = 103;
        context.sendBroadcast(new Intent("install_apk_on_error").putExtra("AppCenterApkInstallTask", AppInfo2.toBundle(task)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.software_down_progress_state_installing), state.getText().toString());

        task.id = 102;
        context.sendBroadcast(new Intent("install_apk_on_error").putExtra("AppCenterApkInstallTask", AppInfo2.toBundle(task)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.appcenter_install_failed), state.getText().toString());
    }

    @Test
    public void theDetailPageListsTheCommentsOfItsAppWithTheirAuthors() throws Exception {
        SoftDetail detail = Robolectric.buildActivity(SoftDetail.class, new Intent(context, SoftDetail.class).putExtra("id", 101)).setup().get();
        ListView comments = detail.findViewById(R.id.soft_detail_comments);
        waitFor(() -> comments.getAdapter() != null, 10000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < comments.getAdapter().getCount(); i++) {
            View row = comments.getAdapter().getView(i, null, comments);
            shown.add(text(row, android.R.id.text1) + " / " + text(row, android.R.id.text2));
        }
        assertEquals(Arrays.asList("Simple and fast. / ann", "Does what it says. / bob", "No cloud sync. / cy"), shown);
    }

    @Test
    public void theMustHavePageShowsARowPerCategoryWithItsApps() throws Exception {
        SoftCenter center = Robolectric.buildActivity(SoftCenter.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) center.findViewById(R.id.id_sc_scroller)).setCurrentItem(1);
        AdapterView<?> page = SoftCenter.getNecessaryPager(center);
        waitFor(() -> page.getAdapter().getCount() == 3 && withText(row(page, 2), "Photo Box") != null, 10000);
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < page.getAdapter().getCount(); i++) {
            rows.put(((TextView) ((ViewGroup) row(page, i)).getChildAt(0)).getText().toString(), row(page, i));
        }
        assertEquals(3, rows.size());
        text(rows.get("Tools"), "Note Pad", "Calc Plus");
        text(rows.get("Games"), "Sky Racer", "Word Quest");
        text(rows.get("Media"), "Photo Box");
    }

    /** The list's row at a position, laid out at the list's width. */
    static View row(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(row.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        return row;
    }

    @Test
    public void theTitleCountsTheUpgradesTheUpgradeServiceFinds() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        PackageInfo old = new PackageInfo();
        old.packageName = "com.example.notepad";
        old.versionCode = 3;
        old.versionName = "1.3";
        old.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
        old.applicationInfo = new ApplicationInfo();
        old.applicationInfo.packageName = old.packageName;
        old.applicationInfo.enabled = true;
        shadowOf(context.getPackageManager()).installPackage(old);
        Intent bind = new Intent(context, AppUpgradeService.class).setAction("com.qihoo360.mobilesafe.service.APP_UPGRADE");
        AppUpgradeService upgrades = Robolectric.buildService(AppUpgradeService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, AppUpgradeService.class), upgrades.onBind(bind));

        SoftCenter center = Robolectric.buildActivity(SoftCenter.class).setup().get();
        String one = context.getString(R.string.soft_center_disk_updates, 1);
        waitFor(() -> withText(center.findViewById(R.id.id_sc_action_title), one) != null, 10000);
        assertTrue(withText(center.findViewById(R.id.id_sc_action_title), one) != null);
    }
}
