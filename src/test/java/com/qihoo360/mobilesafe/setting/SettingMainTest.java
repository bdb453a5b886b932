package com.qihoo360.mobilesafe.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.Stubs;
import com.qihoo360.mobilesafe.index.view.DiskPage;
import com.qihoo360.mobilesafe.main.PadMain;
import com.qihoo360.mobilesafe.setting.view.SettingInterstingView;
import com.qihoo360.mobilesafe.setting.view.SettingMainAdviceContentPage;
import com.qihoo360.mobilesafe.setting.view.SettingMainBasicContentPage;
import com.qihoo360.mobilesafe.setting.view.SettingMainHelpContentPage;
import com.qihoo360.mobilesafe.setting.view.SpecialThankView;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ScrollView;

import android.content.ComponentName;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe.window.PadDragWindowBall;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.MenuPopupWindow;

/** The settings host as the home screen's settings and feedback disks open it, and its pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettingMainTest {

    private Process stub;

    @After
    public void stopStub() {
        if (stub != null) {
            stub.destroy();
        }
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static View page(SettingMain screen) {
        return ((FrameLayout) screen.findViewById(R.id.setting_main_content)).getChildAt(0);
    }

    @Test
    public void theSettingsDiskOpensTheBasicPageAndTheFeedbackDiskTheFeedbackPage() {
        PadMain main = Robolectric.buildActivity(PadMain.class).setup().get();
        idle(3);
        DiskPage diskPage = (DiskPage) main.pages.get(0);
        // The default order puts settings (107) seventh and feedback (108) eighth.
        diskPage.performItemClick(diskPage.getChildAt(6), 6, 107L);
        idle(2);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingMain.class.getName(), settings.getComponent().getClassName());
        assertTrue(page(Robolectric.buildActivity(SettingMain.class, settings).setup().get()) instanceof SettingMainBasicContentPage);

        diskPage.performItemClick(diskPage.getChildAt(7), 7, 108L);
        idle(2);
        Intent advice = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingMain.class.getName(), advice.getComponent().getClassName());
        assertTrue(page(Robolectric.buildActivity(SettingMain.class, advice).setup().get()) instanceof SettingMainAdviceContentPage);
    }

    @Test
    public void eachPageButtonShowsItsPage() {
        SettingMain screen = Robolectric.buildActivity(SettingMain.class).setup().get();
        screen.findViewById(R.id.setting_main_btn_help).performClick();
        idle(1);
        ListView help = (ListView) page(screen).findViewById(R.id.setting_main_help_listview);
        assertTrue(page(screen) instanceof SettingMainHelpContentPage);
        assertEquals(7, help.getAdapter().getCount());
        assertFalse(screen.findViewById(R.id.setting_main_btn_help).isEnabled());
        screen.findViewById(R.id.setting_main_btn_thanks).performClick();
        assertTrue(page(screen) instanceof SpecialThankView);
        screen.findViewById(R.id.setting_main_btn_about).performClick();
        assertTrue(page(screen) instanceof SettingInterstingView);
    }

    @Test
    public void clearDataAsksFirstThenClears() {
        SettingMain screen = Robolectric.buildActivity(SettingMain.class).setup().get();
        page(screen).findViewById(R.id.setting_basic_clear_data).performClick();
        ActivityManager am = (ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE);
        assertFalse(shadowOf(am).isApplicationUserDataCleared());
        ShadowDialog.getLatestDialog().findViewById(R.id.pad_dialog_one).performClick();
        assertTrue(shadowOf(am).isApplicationUserDataCleared());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackReachesTheServerAndClearsTheInputs() throws Exception {
        File store = new File(System.getProperty("java.io.tmpdir"), "feedback.tsv");
        store.delete();
        stub = Stubs.start("stubs/feedback/FeedbackStub.java");
        SettingMain screen = Robolectric.buildActivity(SettingMain.class,
                new Intent().putExtra(SettingMain.EXTRA_PAGE, SettingMain.PAGE_ADVICE)).setup().get();
        EditText contact = (EditText) screen.findViewById(R.id.setting_advice_contact);
        EditText content = (EditText) screen.findViewById(R.id.setting_advice_content);
        contact.setText("me@mail.example");
        content.setText("The weather view is great+fast?");
        screen.findViewById(R.id.setting_advice_submit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(screen.getString(R.string.feedback_msg_post_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", content.getText().toString());
        assertEquals("", contact.getText().toString());
        String line = new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8);
        assertTrue(line, line.contains("\tadvice\tEMAIL:me@mail.example\tThe weather view is great+fast?\t"));
    }

    @Test
    public void feedbackWithTheServerDownShowsTheFailure() throws Exception {
        SettingMain screen = Robolectric.buildActivity(SettingMain.class,
                new Intent().putExtra(SettingMain.EXTRA_PAGE, SettingMain.PAGE_ADVICE)).setup().get();
        ((EditText) screen.findViewById(R.id.setting_advice_content)).setText("hello");
        screen.findViewById(R.id.setting_advice_submit).performClick();
        TextView state = (TextView) screen.findViewById(R.id.setting_advice_state);
        waitFor(() -> state.getText().toString().equals(screen.getString(R.string.feedback_state_failed)));
        assertEquals("hello", ((EditText) screen.findViewById(R.id.setting_advice_content)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theThanksScrollOnTheirOwnUntilClicked() {
        SettingMain screen = Robolectric.buildActivity(SettingMain.class,
                new Intent().putExtra(SettingMain.EXTRA_PAGE, SettingMain.PAGE_THANKS)).setup().get();
        ScrollView scroll = (ScrollView) screen.findViewById(R.id.special_thank_scroll);
        TextView credits = (TextView) screen.findViewById(R.id.special_thank_content);
        credits.setText(new String(new char[80]).replace("\0", "line\n"));
        idle(3);
        int scrolled = scroll.getScrollY();
        assertTrue(scrolled > 0);
        credits.performClick();
        int stopped = scroll.getScrollY();
        idle(3);
        assertEquals(stopped, scroll.getScrollY());
    }

    @Test
    public void theMenusRestoreDefaultsAsksThenResetsTheSettings() {
        SettingMain screen = Robolectric.buildActivity(SettingMain.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("show_notif_icon", false).commit();
        MenuPopupWindow menu = new MenuPopupWindow(screen, screen.findViewById(R.id.setting_main_btn_basic));
        menu.show();
        menu.getContentView().findViewById(R.id.popup_menu_window_btn_normalsettings).performClick();
        GridView grid = (GridView) ((ViewGroup) menu.getContentView()
                .findViewById(R.id.popup_menu_window_content_normalsettings_view)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).contains("show_notif_icon"));
        ShadowDialog.getLatestDialog().findViewById(R.id.pad_dialog_one).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).contains("show_notif_icon"));
        assertFalse(menu.isShowing());
    }

    @Test
    public void theFloatWindowSwitchShowsAndHidesTheBallThroughTheMainService() {
        SafeManageService service = Robolectric.buildService(SafeManageService.class).create().get();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), SafeManageService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), SafeManageService.class), service.onBind(bind));
        SettingMain screen = Robolectric.buildActivity(SettingMain.class,
                new Intent().putExtra(SettingMain.EXTRA_PAGE, SettingMain.PAGE_FLOAT_WINDOW)).setup().get();
        idle(1);
        CheckBox box = (CheckBox) screen.findViewById(R.id.setting_float_window_switch);
        box.setChecked(true);
        idle(1);
        assertTrue(ballShown(screen));
        box.setChecked(false);
        idle(1);
        assertFalse(ballShown(screen));
    }

    private static boolean ballShown(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof PadDragWindowBall) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
