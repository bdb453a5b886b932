package com.qihoo360.mobilesafe.softmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppCenterDownloadManager;
import unnamed.AppItem;
import unnamed.SoftCenterDbAdapter;

import com.qihoo360.mobilesafe.Stubs;
import com.qihoo360.mobilesafe.service.AppCenterService;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
    private Process stub;

    @Before
    public void setUp() throws Exception {
        stub = Stubs.start("stubs/appstore/AppStoreStub.java");
        // The service's singletons hold the application of an earlier test.
        ReflectionHelpers.setStaticField(AppCenterDownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SoftCenterDbAdapter.class, "instance", null);
        AppCenterService service = Robolectric.buildService(AppCenterService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, AppCenterService.class), service.onBind(new Intent(context, AppCenterService.class)));
    }

    @After
    public void tearDown() {
        stub.destroy();
    }

    static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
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
        ((ViewPager) center.findViewById(R.id.id_sc_scroller)).setCurrentItem(3);
        AdapterView<?> page = SoftCenter.getAppPager(center);
        // The row's download address comes with the service's details of the app.
        waitFor(() -> page.getChildCount() > 0 && ((AppItem) page.getAdapter().getItem(0)).apkUrl != null, 10000);
        assertEquals("Note Pad", text(page.getChildAt(0), R.id.id_sc_app_label));
        page.getChildAt(0).findViewById(R.id.id_sc_app_down_btn).performClick();
        String install = context.getString(R.string.soft_center_btn_group_install_ongoing);
        waitFor(() -> install.equals(text(page.getChildAt(0), R.id.id_sc_app_down_btn)), 10000);
        assertEquals(install, text(page.getChildAt(0), R.id.id_sc_app_down_btn));

        SoftDownLoad downloads = Robolectric.buildActivity(SoftDownLoad.class).setup().get();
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

        ((TextView) search.findViewById(R.id.id_sc_search_input)).setText("nothing like it");
        search.findViewById(R.id.id_sc_search_go).performClick();
        View empty = search.findViewById(R.id.id_sc_search_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
    }
}
