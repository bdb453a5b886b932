package com.qihoo360.mobilesafe.ui.toolbox.scanfee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.qihoo360.mobilesafe.Stubs;
import com.qihoo360.mobilesafe.netmgr.NetMgrMain;
import com.qihoo360.mobilesafe.netmgr.NetMgrSettings;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;
import java.util.Calendar;

import unnamed.NetmgrPrefs;
import unnamed.TrafficPrefs;
import unnamed.TrafficQueueState;

/**
 * The SMS fee pages as the traffic screens open them: SIM ownership, the SMS fee query and the
 * timer query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ScanFeePagesTest {

    private final Application context = RuntimeEnvironment.getApplication();

    private static void choose(int position) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getListView().setItemChecked(position, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theOwnershipPickedInTheSettingsIsSavedForTheQueries() {
        NetMgrSettings settings = Robolectric.buildActivity(NetMgrSettings.class).setup().get();
        settings.findViewById(R.id.id_settings_ownership).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        SIMOwnershipSetting page = Robolectric.buildActivity(SIMOwnershipSetting.class, started).setup().get();

        page.findViewById(R.id.id_own_operator).performClick();
        choose(1);
        page.findViewById(R.id.id_own_category).performClick();
        choose(0);
        assertEquals("WO 3G", ((TextView) page.findViewById(R.id.id_own_category)).getText().toString());
        // The services brand list follows the services operator's position.
        page.findViewById(R.id.id_own_vas_operator).performClick();
        choose(1);
        assertEquals("WO 3G", ((TextView) page.findViewById(R.id.id_own_vas_category)).getText().toString());
        page.findViewById(R.id.id_own_vas_operator).performClick();
        choose(2);
        assertEquals("China Telecom", ((TextView) page.findViewById(R.id.id_own_vas_category)).getText().toString());

        Spinner province = (Spinner) page.findViewById(R.id.id_own_province);
        province.setSelection(2);
        province.layout(0, 0, 200, 40);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) page.findViewById(R.id.id_own_city)).setSelection(1);
        page.findViewById(R.id.id_own_save).performClick();

        assertEquals("China Unicom", NetmgrPrefs.getSimOwnershipOperator(context));
        assertEquals("WO 3G", NetmgrPrefs.getSimOwnershipCategory(context));
        assertEquals("Hebei", NetmgrPrefs.getSimOwnershipProvince(context));
        assertEquals("Tangshan", NetmgrPrefs.getSimOwnershipCity(context));
        assertEquals("Hebei", NetmgrPrefs.getSimOwnershipProvinceForSim(context, 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theFeeQueryFetchesTheCodesThenSendsTheQuerySms() throws Exception {
        shadowOf((TelephonyManager) context.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        NetmgrPrefs.setSimOwnershipOperator(context, "China Telecom");
        NetmgrPrefs.setSimOwnershipCategory(context, "China Telecom");
        NetmgrPrefs.setSimOwnershipProvince(context, "Beijing");
        NetmgrPrefs.setSimOwnershipCity(context, "Beijing");
        Process stub = Stubs.start("stubs/scanfee/ScanFeeStub.java");
        try {
            NetMgrMain main = Robolectric.buildActivity(NetMgrMain.class).setup().get();
            main.findViewById(R.id.id_netmgr_fee).performClick();
            SMSQueryPage page = Robolectric.buildActivity(SMSQueryPage.class, shadowOf(main).getNextStartedActivity()).setup().get();
            shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
            page.findViewById(R.id.id_query_traffic).performClick();
            ShadowSmsManager.TextSmsParams sms = null;
            for (int i = 0; i < 200 && sms == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
            }
            assertEquals("10001", sms.getDestinationAddress());
            assertEquals("108", sms.getText());
            assertFalse(TrafficQueueState.replyReceived);
            assertTrue(((TextView) page.findViewById(R.id.id_query_state)).getText().toString().startsWith("Last queries: balance never, traffic 20"));
        } finally {
            stub.destroy();
            stub.waitFor();
            TrafficQueueState.replyReceived = true;
        }
    }

    @Test
    public void theTimerQueryRunsTheTickedQueriesOnTheChosenDayAndTime() {
        TimerQuerySetting timer = Robolectric.buildActivity(TimerQuerySetting.class).setup().get();
        timer.findViewById(R.id.id_timer_day).performClick();
        AlertDialog days = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(days).clickOnItem(14);
        assertEquals(15, TrafficPrefs.getTimerQueryDay(context));
        assertEquals("Day 15 of each month", ((TextView) timer.findViewById(R.id.id_timer_day)).getText().toString());
        timer.findViewById(R.id.id_timer_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07:30", ((TextView) timer.findViewById(R.id.id_timer_time)).getText().toString());
        timer.findViewById(R.id.id_timer_vas).performClick();
        timer.findViewById(R.id.id_timer_switch).performClick();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(15, at.get(Calendar.DAY_OF_MONTH));
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());

        // The alarm opens the fee query, which sends the ticked queries whose codes it knows.
        TrafficPrefs.setBalanceCode(context, "101", 0);
        TrafficPrefs.setBalanceNumber(context, "10086", 0);
        TrafficPrefs.setTrafficCode(context, "108", 0);
        TrafficPrefs.setTrafficNumber(context, "10086", 0);
        TrafficPrefs.setVasCode(context, "109", 0);
        TrafficPrefs.setVasNumber(context, "10086", 0);
        SMSQueryPage page = Robolectric.buildActivity(SMSQueryPage.class, shadowOf(alarm.operation).getSavedIntent()).setup().get();
        assertEquals("108", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertTrue(TrafficPrefs.getQueryBalanceTime(context) != null);
        assertEquals(null, TrafficPrefs.getQueryVasTime(context));
        assertTrue(page.isFinishing());
        TrafficQueueState.replyReceived = true;
    }
}
