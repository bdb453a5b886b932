/*
 * Receiver that runs NetMgrMain operation 101 when the update_ui broadcast arrives; MainHandler
 * registers it for that action. A null intent or any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.netmgr.NetMgrMain;

public class UpdateUiReceiver extends BroadcastReceiver {

    final NetMgrMain main;

    public UpdateUiReceiver(NetMgrMain _this) {
        main = _this;
    }

    @Override
    public void onReceive(Context arg0, Intent intent) {
        if (intent == null)
            return;
        final String action = intent.getAction();
        if ("com.qihoo360.nettraffic.update_ui".equals(action)) {
            NetMgrMain.performOperation(main, 101);
        }
    }
}
