package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.internal.telephony.SmsMessageBase;

import com.qihoo360.mobilesafe.ui.toolbox.scanfee.SMSAnalysisService;

/**
 * Takes the carrier's reply to the traffic query SMS: a message from the query number while a
 * reply is awaited joins TrafficQueueState.smsQueue, and SMSAnalysisService analyses it. The
 * message is read by the SIM card it came to (DoubleTelephonyManager, PhoneCard).
 */
public class TrafficSmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String number = NetmgrPrefs.getQueryTrafficNumber(context);
        if (TrafficQueueState.replyReceived || number == null)
            return;
        DoubleTelephonyManager telephony = new DoubleTelephonyManager(context);
        PhoneCard card = (PhoneCard) telephony.getPhoneCardsList().get(telephony.getSmsCardID(intent));
        StringTriple sms = null;
        for (SmsMessageBase part : card.getSmsMessage((Object[]) intent.getSerializableExtra("pdus"))) {
            if (!number.equals(part.getOriginatingAddress()))
                continue;
            if (sms == null) {
                sms = new StringTriple();
                sms.first = part.getOriginatingAddress();
                sms.second = part.getPseudoSubject();
                sms.third = "";
            }
            sms.third += part.getMessageBody();
        }
        if (sms == null)
            return;
        TrafficQueueState.replyReceived = true;
        TrafficQueueState.smsQueue.add(sms);
        context.startService(new Intent(context, SMSAnalysisService.class));
    }
}
