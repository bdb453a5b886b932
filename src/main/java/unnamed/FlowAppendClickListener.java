/*
 * Click handler that dismisses the FlowAppendDialog it was built with and then calls showDialog(2)
 * on the NetTrafficWarn instance.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo360.mobilesafe.netmgr.dialog.NetTrafficWarn;

public class FlowAppendClickListener implements OnClickListener {
    final NetTrafficWarn warn;
    final FlowAppendDialog dialog;
    public FlowAppendClickListener(NetTrafficWarn warn, FlowAppendDialog dialog) {
        this.warn = warn;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        AppUtils.dismissDialog(dialog);
        warn.showDialog(2);
    }
}
