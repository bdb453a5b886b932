package com.qihoo360.mobilesafe.ui.toolbox.scanfee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.mobilesafe.Stubs;
import com.qihoo360.mobilesafe.netmgr.NetMgrMain;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import unnamed.NetmgrPrefs;
import unnamed.SizeFormatter;
import unnamed.TrafficManager;
import unnamed.TrafficQueueState;
import unnamed.TrafficSmsReceiver;

/**
 * The traffic query by SMS as the traffic screen starts it: the codes come from the scan-fee
 * server, the query SMS goes to the carrier, and the carrier's reply, analysed by the
 * traffic-adjust server, corrects the month's use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SMSAnalysisServiceTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TrafficManager.getInstance(context).reset();
        TrafficQueueState.smsQueue.clear();
        TrafficQueueState.replyReceived = true;
    }

    /** An SMS-DELIVER PDU from number with a UCS-2 body. */
    static byte[] pdu(String number, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0x04);
        out.write(number.length());
        out.write(0x81);
        String digits = number.length() % 2 == 0 ? number : number + "F";
        for (int i = 0; i < digits.length(); i += 2)
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        out.write(0);
        out.write(0x08);
        out.writeBytes(new byte[] {0x52, 0x10, 0x10, 0, 0, 0, 0});
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        out.write(text.length);
        out.writeBytes(text);
        return out.toByteArray();
    }

    static void deliver(Application context, String number, String body) {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[] {pdu(number, body)});
        sms.putExtra("format", "3gpp");
        new TrafficSmsReceiver().onReceive(context, sms);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void aQuerySmsWithServerCodesAndTheCarriersReplyCorrectTheMonthsUse() throws Exception {
        shadowOf((TelephonyManager) context.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        NetmgrPrefs.setSimOwnershipOperator(context, "China Mobile");
        NetmgrPrefs.setSimOwnershipCategory(context, "GoTone");
        NetmgrPrefs.setSimOwnershipProvince(context, "Hebei");
        NetmgrPrefs.setSimOwnershipCity(context, "Baoding");
        Process stub = Stubs.start("stubs/scanfee/ScanFeeStub.java");
        try {
            NetMgrMain main = Robolectric.buildActivity(NetMgrMain.class).setup().get();
            main.findViewById(R.id.id_netmgr_query).performClick();
            android.app.Dialog register = ShadowDialog.getLatestDialog();
            EditText code = (EditText) register.findViewById(R.id.id_sms_content);
            EditText number = (EditText) register.findViewById(R.id.id_sms_number);
            register.findViewById(R.id.pad_dialog_two).performClick();
            waitFor(() -> code.getText().length() > 0);
            assertEquals("108", code.getText().toString());
            assertEquals("10086", number.getText().toString());

            register.findViewById(R.id.pad_dialog_one).performClick();
            ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
            assertEquals("10086", sms.getDestinationAddress());
            assertEquals("108", sms.getText());

            // Another SMS is refused for ten minutes.
            main.findViewById(R.id.id_netmgr_query).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.pad_dialog_one).performClick();
            assertEquals(context.getString(R.string.net_traffic_toast_sms_time_failed), ShadowToast.getTextOfLatestToast());

            deliver(context, "10086", "This month: used 123.5MB, remaining 376.5MB.");
            Intent started = shadowOf(context).getNextStartedService();
            while (started != null && !started.getComponent().getClassName().equals(SMSAnalysisService.class.getName()))
                started = shadowOf(context).getNextStartedService();
            ServiceController<SMSAnalysisService> service = Robolectric.buildService(SMSAnalysisService.class, started);
            service.create().startCommand(0, 1);
            waitFor(() -> !SMSAnalysisService.isRunning);

            assertEquals(123.5 * 1024, TrafficManager.getInstance(context).getCycleTraffic(0, -1, SizeFormatter.monthStartDay), 0.01);
            assertEquals(context.getString(R.string.scan_fee_ajust_traffic_success, "123.5"), ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Used this month: 123.5M",
                    ((TextView) main.findViewById(R.id.id_netmgr_month_used)).getText().toString());
        } finally {
            stub.destroy();
            stub.waitFor();
        }
    }

    @Test
    public void onlyTheAwaitedReplyFromTheQueryNumberIsTaken() {
        TrafficQueueState.replyReceived = false;
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("query_traffic_number", "10086").commit();
        deliver(context, "12345", "used 1MB");
        assertEquals(0, TrafficQueueState.smsQueue.size());
        deliver(context, "10086", "used 2MB");
        deliver(context, "10086", "used 3MB");
        assertEquals(1, TrafficQueueState.smsQueue.size());
        assertEquals("used 2MB", TrafficQueueState.smsQueue.getFirst().third);
    }

    @Test
    public void theTrafficServiceQueriesBySmsEveryThreeDaysWhileTheSwitchIsOn() {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("query_traffic_code", "108").putString("query_traffic_number", "10086").commit();
        shadowOf((TelephonyManager) context.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        NetmgrPrefs.setLastAdjustTime(context, System.currentTimeMillis() - SizeFormatter.durationMillis + 60000);
        Robolectric.buildService(com.qihoo360.mobilesafe.service.NetTrafficService.class).create().startCommand(0, 1);
        assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        NetmgrPrefs.setLastAdjustTime(context, System.currentTimeMillis() - SizeFormatter.durationMillis);
        NetmgrPrefs.setThreeDayAutoAdjust(context, false);
        Robolectric.buildService(com.qihoo360.mobilesafe.service.NetTrafficService.class).create().startCommand(0, 1);
        assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        NetmgrPrefs.setThreeDayAutoAdjust(context, true);
        Robolectric.buildService(com.qihoo360.mobilesafe.service.NetTrafficService.class).create().startCommand(0, 1);
        assertEquals("108", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals(false, TrafficQueueState.replyReceived);
    }
}
