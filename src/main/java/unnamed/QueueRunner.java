/*
 * Runnable that advances the traffic-adjust SMS queue for an SMS analysis service. If messages
 * remain, it starts a TrafficAdjustTask on the head message's text. Otherwise it finishes the
 * queue, shows a notification for the stored result code 0 or 1 and stops the service.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo360.mobilesafe.ui.toolbox.scanfee.SMSAnalysisService;
import com.qihoo360.mobilesafe_mobilepad.R;

public class QueueRunner implements Runnable {
    final SMSAnalysisService service;

    public QueueRunner(SMSAnalysisService service) {
        this.service = service;
    }


    @Override
    public void run() {
        if (!TrafficQueueState.smsQueue.isEmpty()) {
            String sms = TrafficQueueState.smsQueue.getFirst().third;

            // An empty head body starts no task and leaves the queue unchanged.
            if (!TextUtils.isEmpty(sms)) {
                SMSAnalysisService.setTask(service, new TrafficAdjustTask(service.getApplicationContext(),
                        SMSAnalysisService.getCallback(service)));
                SMSAnalysisService.getTask(service).execute(sms);
            }
        } else {
            TrafficQueueState.finish(service.getApplicationContext());

            if (SMSAnalysisService.getResultCode(service) == 0)
            {
                SMSAnalysisService.showNotification(service,service.getString(R.string.scan_fee_ajust_traffic_fail), false);
            }
            else if(SMSAnalysisService.getResultCode(service) == 1)
            {
                SMSAnalysisService.showNotification(service,service.getString(R.string.scan_fee_ajust_traffic_net), false);
            }

            service.stopSelf();
        }
    }
}
