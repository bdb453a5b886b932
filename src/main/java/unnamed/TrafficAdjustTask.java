/*
 * Background task that sends one queued SMS body to the traffic-adjust endpoint and applies the
 * reply on the UI thread. The constructor counts the task in TrafficQueueState.taskCount.
 * doInBackground calls ScanFeeHttp.queryAdjustTraffic, and onPostExecute passes the returned
 * string to handleResult. A null or "NULL" reply removes the queue head, writes it back through
 * SmsHelper and reports 1 or 0 to the callback. Any other reply updates used traffic, shows a
 * toast and broadcasts a notice, then clears and finishes the queue and stops SMSAnalysisService
 * if it is running.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.qihoo360.mobilesafe.ui.toolbox.scanfee.SMSAnalysisService;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficAdjustTask extends AsyncTask<String, Integer, String>
{
    private Context context;
    private final ResultCallback callback;

    private static ConfigReader httpHelper;

    public TrafficAdjustTask(Context context, ResultCallback callback)
    {
        this.context = context;
        this.callback = callback;
        // NextTaskCallback compares this count with maxTaskCount to decide whether to retry later
        // or finish.
        TrafficQueueState.taskCount++;
        httpHelper = new ConfigReader(context);
    }
    
    @Override
    protected String doInBackground(String... params)
    {
        return queryTraffic(params);
    }
    
    @Override
    protected void onPostExecute(String result)
    {
        handleResult(result);
    }

    protected String queryTraffic(String[] params)
    {
        // Only the first parameter is sent as the SMS body.
        return ScanFeeHttp.queryAdjustTraffic(context,params[0]);
    }

    protected void handleResult(String result)
    {
        // The callback is notified only on the null and "NULL" paths, after the head message is
        // removed, so the next step sees the remaining queue.
        if (result == null)
        {//网络请求异常
            try
            {
                StringTriple triple = TrafficQueueState.smsQueue.removeFirst();
                SmsHelper.insertSms(context, triple.first, triple.second, triple.third);

                notifyCallback(1);
            }
            catch (Exception e)
            {
            }

            return;
        }

        if(result.equals("NULL"))
        {
            try
            {
                StringTriple triple = TrafficQueueState.smsQueue.removeFirst();
                SmsHelper.insertSms(context, triple.first, triple.second, triple.third);

                notifyCallback(0);
            }
            catch (Exception e)
            {
            }

            return;
        }

        try
        {
            JSONObject json = new JSONObject(result);
            // A missing used key throws JSONException, which only broadcasts the failure notice
            // and leaves the head message in place until the clear below.
            String used = json.getString("used");

            if (!used.equals("NULL"))
            {
                saveUsedTraffic(Double.parseDouble(used));

                Toast.makeText(context, context.getString(R.string.scan_fee_ajust_traffic_success, used),
                        Toast.LENGTH_LONG).show();

                broadcastNotice(context.getString(R.string.scan_fee_ajust_traffic_success, used));
            }
            else
            {// 通过余额计算已用流量
                String balance = json.getString("balance");

                // Example: a quota of 100 and a balance of "30.5" give 69.5 used; a balance above
                // the quota, or a quota of 0 or less, only reports the balance.
                double diffBalance = (double)NetmgrPrefs.getMonthQuota(context) - Double.parseDouble(balance);

                if (NetmgrPrefs.getMonthQuota(context) <= 0 || diffBalance < 0)
                {
                    Toast.makeText(context, context.getString(R.string.scan_fee_ajust_traffic_balance, balance),
                            Toast.LENGTH_LONG).show();

                    broadcastNotice(context.getString(R.string.scan_fee_ajust_traffic_balance,balance));
                }
                else
                {
                    double used1 = (double)NetmgrPrefs.getMonthQuota(context) - Double.parseDouble(balance);
                    saveUsedTraffic(used1);

                    Toast.makeText(
                            context,
                            context.getString(R.string.scan_fee_ajust_traffic_balance_success,
                                    balance), Toast.LENGTH_LONG).show();

                    broadcastNotice(
                            context.getString(R.string.scan_fee_ajust_traffic_balance_success,
                                    balance));
                }
            }

            // 只保留第一条
            StringTriple triple = TrafficQueueState.smsQueue.removeFirst();
            // Only the head message is written back; the clear below drops any others.
            SmsHelper.insertSms(context, triple.first, triple.second, triple.third);

        }
        catch (JSONException e)
        {
            broadcastNotice(context.getString(R.string.scan_fee_ajust_traffic_fail));
        }
        catch (NumberFormatException e)
        {
            // A non-numeric used or balance value still removes the head message and writes it
            // back, unlike the JSONException path.
            broadcastNotice(context.getString(R.string.scan_fee_ajust_traffic_fail));
            try
            {
                StringTriple triple = TrafficQueueState.smsQueue.removeFirst();
                SmsHelper.insertSms(context, triple.first, triple.second, triple.third);
            }
            catch (Exception e1)
            {
            }
        }
        catch (Exception e)
        {
        }

        // Every path reaching here, exceptions included, drops all remaining queued messages
        // before finishing.
        TrafficQueueState.smsQueue.clear();
        TrafficQueueState.finish(context);

        if(SMSAnalysisService.isRunning)
            context.stopService(new Intent(context, SMSAnalysisService.class));
    }

    private void saveUsedTraffic(double used)
    {
        // Multiplies by 1024 before rebasing, so a reported used of 1.5 becomes 1536.0, passed
        // along with 0 and SizeFormatter.monthStartDay.
        TrafficManager.getInstance(context)
                .rebaseTraffic(0, 1024.0 * used, SizeFormatter.monthStartDay);
    }

    private void notifyCallback(int resultCode)
    {
        if (callback != null)
			callback.onResult(resultCode);
    }

    /**
     * 广播消息通知
     */
    private void broadcastNotice(String des) {
        // Sets the shared noticeSent flag, then sends the description as a local broadcast under
        // the auto-adjust action.
        TrafficQueueState.noticeSent = true;

        Intent intent = new Intent("com.qihoo360.apptraffic.UPDATE_NOTIFY_AUTO_ADJUST");
        intent.putExtra("net_auto_adjust_notify_title_task", des);
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                intent);
    }
}
