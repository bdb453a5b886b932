package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.LinkedList;

/**
 * State of the traffic query by SMS: the carrier replies waiting for analysis, the number of
 * adjust tasks of this run (at most maxTaskCount), and whether the reply to the last query SMS,
 * sent at lastSendTime, has come.
 */
public class TrafficQueueState {

    public static final LinkedList<StringTriple> smsQueue = new LinkedList<StringTriple>();
    public static int taskCount = 0;
    public static int maxTaskCount = 3;
    public static boolean replyReceived = true;
    public static long lastSendTime = 0;
    public static boolean noticeSent = false;

    /**
     * Ends a run: the counters start again and the traffic screens show the corrected use.
     */
    public static void finish(Context context) {
        taskCount = 0;
        noticeSent = false;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.qihoo360.nettraffic.update_ui"));
    }

    public static void showNetworkError(Activity activity) {
        Toast.makeText(activity, R.string.scan_fee_ajust_traffic_net, Toast.LENGTH_LONG).show();
    }
}
