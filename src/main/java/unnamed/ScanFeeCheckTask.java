package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.qihoo360.mobilesafe_mobilepad.R;

/**
 * Fetches the SMS query codes of a SIM's operator, brand, province and city from the scan-fee
 * config server (ScanFeeHttp.queryScanFeeParams), then tells the listener. A failed fetch shows a
 * network error first.
 */
public class ScanFeeCheckTask extends AsyncTask<String, Integer, Integer> {

    private final Activity activity;
    private final ActionListener listener;
    private final int simId;

    public ScanFeeCheckTask(Activity activity, ActionListener listener, int simId) {
        this.activity = activity;
        this.listener = listener;
        this.simId = simId;
    }

    @Override
    protected Integer doInBackground(String... ownership) {
        return ScanFeeHttp.queryScanFeeParams(activity.getApplicationContext(), ownership[0], ownership[1],
                ownership[2], ownership[3], simId);
    }

    @Override
    protected void onPostExecute(Integer status) {
        if (status == 3)
            TrafficQueueState.showNetworkError(activity);
        else if (status == 4)
            Toast.makeText(activity, R.string.net_traffic_toast_sms_invalid, Toast.LENGTH_LONG).show();
        if (listener != null)
            listener.onFinished();
    }
}
