package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Wi-Fi and connectivity changes of PowerStateManager: every switch is read again and handed on.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    final PowerStateManager manager;

    ConnectivityReceiver(PowerStateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.refreshStatus();
    }
}
