/*
 * Click handler that dismisses the given PadDialog and then calls finish on NetTrafficWarn, so one
 * tap closes both.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo360.mobilesafe.netmgr.dialog.NetTrafficWarn;

public class FlowCancelListener implements OnClickListener {
    final NetTrafficWarn warn;
    final PadDialog factory;
    public FlowCancelListener(NetTrafficWarn warn, PadDialog factory){
        this.warn = warn;
        this.factory = factory;
    }

    @Override
    public void onClick(View arg0) {
        AppUtils.dismissDialog(factory);
        warn.finish();
    }
}
