/*
 * Listens for the app-traffic UPDATE_UI broadcast and forwards it to the firewall's handler as
 * message 3, which rebuilds and restarts the rule engine on the handler's thread.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.netmgr.NetMgrFirewall;

public class FirewallReceiver extends BroadcastReceiver
{
    final NetMgrFirewall firewall;
    
    public FirewallReceiver(final NetMgrFirewall firewall) {
        this.firewall = firewall;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        // Other actions are ignored. The constant comes first, so a null action simply returns
        // false.
        if ("com.qihoo360.apptraffic.UPDATE_UI".equals(intent.getAction())) {
        	NetMgrFirewall.getHandler(this.firewall).sendEmptyMessage(3);
        }
    }
}
