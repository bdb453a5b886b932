/*
 * Confirm handler for the chosen flow-append option. It records event 1141 and splits the option
 * at the index that NetTrafficWarn has stored. It sends an SMS only when
 * NetTrafficWarn.canAppendFlow accepts the fields; otherwise it shows the not-supported toast.
 * NetTrafficWarn is finished in both cases.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.qihoo360.mobilesafe.netmgr.dialog.NetTrafficWarn;
import com.qihoo360.mobilesafe_mobilepad.R;

public class FlowConfirmListener implements OnClickListener {
    final NetTrafficWarn warn;
    final PadDialog factory;
    public FlowConfirmListener(NetTrafficWarn warn, PadDialog factory) {
        this.warn = warn;
        this.factory = factory;
    }

    @Override
    public void onClick(View arg0) {
        StatHelper.onEvent(NetTrafficWarn.getAppContext(warn), 1141);
        // Relies on FlowItemClickListener having stored an index that is valid in the current
        // flowOptions.
        String[] flow = FlowAppendDialog.flowOptions[NetTrafficWarn.getSelectedIndex(warn)].split(",");
        if(NetTrafficWarn.canAppendFlow(warn, flow)) {
            AppUtils.dismissDialog(factory);
            // The third comma field, flow[2], becomes the message body sent to the fixed number.
            AppUtils.sendSms(warn, "10086", flow[2]);
        } else {
            AppUtils.showToast(NetTrafficWarn.getAppContext(warn), R.string.net_traffic_flow_append_city_not_support, Toast.LENGTH_LONG);
        }

        warn.finish();
    }
}
