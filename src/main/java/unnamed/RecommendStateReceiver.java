package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.netmgr.NetMgrSpeed;

/**
 * Hears DownloadAndInstallService's state of a recommended app's download and hands it to the
 * speed screen's list, so that a tap while it downloads says so.
 */
public class RecommendStateReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.qihoo360.mobilesafe.opti.service.DownloadAndInstallService.ACTION_STATE_CHANGED.client_name_recommend";

    final NetMgrSpeed speed;

    public RecommendStateReceiver(NetMgrSpeed speed) {
        this.speed = speed;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetMgrSpeed.updateRecommendState(speed, intent.getStringExtra("intent.extra.application_name"),
                intent.getIntExtra("intent.extra.state_changed", 0));
    }
}
