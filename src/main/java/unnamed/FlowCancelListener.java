package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo360.mobilesafe.netmgr.dialog.NetTrafficWarn;
import com.qihoo360.mobilesafe.ui.dialog.DialogFactory;

public class FlowCancelListener implements OnClickListener {
    final NetTrafficWarn warn;
    final DialogFactory factory;
    public FlowCancelListener(NetTrafficWarn warn, DialogFactory factory){
        this.warn = warn;
        this.factory = factory;
    }

    @Override
    public void onClick(View arg0) {
        AppUtils.dismissDialog(factory);
        warn.finish();
    }
}
