/*
 * Continues the SMS traffic-adjust queue after each TrafficAdjustTask reports. It first records
 * the result code on the service and clears its task. If messages remain, it starts a new task on
 * the text of the head message. If the queue is empty, it reposts the service's queueRunner 30
 * seconds later while taskCount is below maxTaskCount. Otherwise it finishes the queue, shows a
 * notification for result code 0 or 1 and stops the service.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo360.mobilesafe.ui.toolbox.scanfee.SMSAnalysisService;
import com.qihoo360.mobilesafe_mobilepad.R;

public class NextTaskCallback implements ResultCallback
{
    final SMSAnalysisService service;
    
    public NextTaskCallback(SMSAnalysisService smsAnalysisService)
    {
        this.service = smsAnalysisService;
    }

	@Override
	public void onResult(int result)
	{
		SMSAnalysisService.setResultCode(service, result);
		SMSAnalysisService.setTask(service, null);
		
		if (!TrafficQueueState.smsQueue.isEmpty())//处理下一条
		{
			String sms = TrafficQueueState.smsQueue.getFirst().third;

			if (!TextUtils.isEmpty(sms)) {
                SMSAnalysisService.setTask(service, new TrafficAdjustTask(service.getApplicationContext(),
                        SMSAnalysisService.getCallback(service)));
                SMSAnalysisService.getTask(service).execute(sms);
            }
		}
		else
		{
            // Removing any pending run first keeps repeated callbacks from stacking several
            // delayed queueRunner posts.
            SMSAnalysisService.getHandler(service).removeCallbacks(service.queueRunner);
			if(TrafficQueueState.taskCount < TrafficQueueState.maxTaskCount)
			{
                SMSAnalysisService.getHandler(service).postDelayed(service.queueRunner, 30000L);
			}
			else
			{
				TrafficQueueState.finish(service.getApplicationContext());

                if (SMSAnalysisService.getResultCode(service) == 0)
                    SMSAnalysisService.showNotification(service, service.getString(R.string.scan_fee_ajust_traffic_fail), false);
                else if (SMSAnalysisService.getResultCode(service) == 1)
                    SMSAnalysisService.showNotification(service, service.getString(R.string.scan_fee_ajust_traffic_net), false);

                service.stopSelf();
			}
		}
	}

}
