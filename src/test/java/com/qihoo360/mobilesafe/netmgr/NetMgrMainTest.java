package com.qihoo360.mobilesafe.netmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.mobilesafe.index.view.DiskPage;
import com.qihoo360.mobilesafe.main.PadMain;
import com.qihoo360.mobilesafe.netmgr.view.CircleProgressbar;
import com.qihoo360.mobilesafe.service.NetTrafficService;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import unnamed.NetmgrPrefs;
import unnamed.TrafficDao;
import unnamed.TrafficManager;
import unnamed.TrafficPrefs;

/**
 * The traffic screen as the home screen's traffic disk opens it, and the month's mobile traffic it
 * shows against the quota.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class NetMgrMainTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The traffic store is shared for the whole run; other tests count from an empty one.
        TrafficManager.getInstance(context).reset();
    }

    @Test
    public void theTrafficDiskOpensTheTrafficScreen() {
        PadMain main = Robolectric.buildActivity(PadMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        DiskPage page = (DiskPage) main.pages.get(0);
        // The default order puts the traffic disk (102) third.
        page.performItemClick(page.getChildAt(2), 2, 102L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NetMgrMain.class.getName(), started.getComponent().getClassName());
    }

    private static void useMobile(TrafficDao dao, double kb) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        dao.db.execSQL("INSERT INTO bytes (id,dev,rx,tx,date) VALUES (?,?,?,?,?)", new Object[] {1, 0, kb, 0.0, today});
    }

    @Test
    public void theMonthsMobileTrafficIsShownAgainstTheQuotaAndItsWarningLevel() {
        TrafficDao dao = TrafficManager.getInstance(context);
        dao.reset();
        useMobile(dao, 50 * 1024);
        NetMgrMain screen = Robolectric.buildActivity(NetMgrMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView used = (TextView) screen.findViewById(R.id.id_netmgr_month_used);
        TextView quota = (TextView) screen.findViewById(R.id.id_netmgr_month_quota);
        CircleProgressbar bar = (CircleProgressbar) screen.findViewById(R.id.id_netmgr_quota_bar);
        assertEquals("Used this month: 50M", used.getText().toString());
        assertEquals("No monthly quota set", quota.getText().toString());
        assertEquals(View.INVISIBLE, bar.getVisibility());

        // With a 100 MB quota and the default 90 % warning, 95 MB used is in the warning range
        // and 120 MB is over the quota; the service's refresh broadcast updates the screen.
        NetmgrPrefs.setMonthQuota(context, 100);
        useMobile(dao, 45 * 1024);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.qihoo360.nettraffic.update_ui"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Used this month: 95M", used.getText().toString());
        assertEquals("Monthly quota: 100M", quota.getText().toString());
        assertEquals(2, CircleProgressbar.getColorLevel(bar));
        assertEquals(View.VISIBLE, bar.getVisibility());

        useMobile(dao, 25 * 1024);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.qihoo360.nettraffic.update_ui"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, CircleProgressbar.getColorLevel(bar));
    }

    @Test
    public void aQuotaOf500MbSavedInTheSettingsIsUsedByTheTileAndTheHomeTitle() {
        NetMgrMain screen = Robolectric.buildActivity(NetMgrMain.class).setup().get();
        screen.findViewById(R.id.id_netmgr_settings).performClick();
        NetMgrSettings settings = Robolectric.buildActivity(NetMgrSettings.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) settings.findViewById(R.id.id_settings_quota)).setText("500");
        TrafficDao dao = TrafficManager.getInstance(context);
        dao.reset();
        useMobile(dao, 460 * 1024);
        screen = Robolectric.buildActivity(NetMgrMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Monthly quota: 500M",
                ((TextView) screen.findViewById(R.id.id_netmgr_month_quota)).getText().toString());

        // 460 MB of 500 MB leaves 40 MB, within the 90 % warning; a battery that is not low lets it show.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 160).putExtra("scale", 200);
        context.sendStickyBroadcast(battery);
        PadMain home = Robolectric.buildActivity(PadMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Traffic left this month: 40M",
                ((TextView) home.findViewById(R.id.id_second_title)).getText().toString());
    }

    @Test
    public void withoutAQuotaTheTileOpensTheRegistrationWhichStoresTheTypedQuota() {
        NetMgrMain screen = Robolectric.buildActivity(NetMgrMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.id_netmgr_quota_empty).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(NetMgrQuotaRegister.class.getName(), started.getComponent().getClassName());

        NetMgrQuotaRegister register = Robolectric.buildActivity(NetMgrQuotaRegister.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText input = (EditText) register.findViewById(R.id.id_quota_input);
        View save = register.findViewById(R.id.id_quota_save);
        input.setText("0150");
        // A leading zero is dropped; Save is offered only while a quota is typed.
        assertEquals("150", input.getText().toString());
        assertTrue(save.isEnabled());
        input.setText("");
        assertFalse(save.isEnabled());
        input.setText("150");
        android.widget.Spinner day = (android.widget.Spinner) register.findViewById(R.id.id_quota_start_day);
        day.setSelection(4);
        day.layout(0, 0, 100, 40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, unnamed.SizeFormatter.monthStartDay);
        unnamed.SizeFormatter.monthStartDay = 1;
        save.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pad_dialog_one).performClick();

        assertEquals(150, NetmgrPrefs.getMonthQuota(context));
        assertTrue(register.isFinishing());
    }

    @Test
    public void elevenDigitsPastedIntoTheQuotaKeepTheFirstSixAndOfferSave() {
        NetMgrMain screen = Robolectric.buildActivity(NetMgrMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.id_netmgr_quota_empty).performClick();
        NetMgrQuotaRegister register = Robolectric.buildActivity(NetMgrQuotaRegister.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText input = (EditText) register.findViewById(R.id.id_quota_input);
        // A number too long for an int is cut to its first six digits, which are a quota to save.
        input.setText("12345678901");
        assertEquals("123456", input.getText().toString());
        assertTrue(register.findViewById(R.id.id_quota_save).isEnabled());
    }

    @Test
    public void clearingTheTrafficEmptiesTheStoreAndRestartsMonitoringTwoSecondsLater() {
        TrafficDao dao = TrafficManager.getInstance(context);
        useMobile(dao, 10 * 1024);
        TrafficPrefs.putBooleanPref(context, "com.qihoo360.nettraffic.first_mobile", true);
        NetMgrMain screen = Robolectric.buildActivity(NetMgrMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedService() != null) {
        }

        screen.findViewById(R.id.id_wifi_clear).performClick();
        TextView ok = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pad_dialog_one);
        assertEquals(context.getString(R.string.ok), ok.getText().toString());
        ok.performClick();
        assertEquals(0.0, dao.getTrafficForDays(0, -1, 0), 0.001);
        assertFalse(TrafficPrefs.getBooleanPref(context, "com.qihoo360.nettraffic.first_mobile", false));
        assertEquals(null, app.getNextStartedService());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(NetTrafficService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void todaysUsePastTheDailyWarningTurnsRedOnceItsBarIsFull() {
        useMobile(TrafficManager.getInstance(context), 12 * 1024);
        NetmgrPrefs.setDayWarn(context, 10);
        NetMgrMain screen = Robolectric.buildActivity(NetMgrMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView today = (TextView) screen.findViewById(R.id.id_netmgr_today_used);
        assertEquals("Used today: 12M of 10M", today.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(context.getResources().getColor(R.color.red), today.getCurrentTextColor());
    }
}
