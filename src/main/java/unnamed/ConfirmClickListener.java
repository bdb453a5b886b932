/*
 * Applies an allow or reject rule for one uid when a dialog's confirm control is clicked, then
 * closes the dialog. The constructor captures the firewall, a flag, an action code and an app
 * list, and onClick maps the code to the engine's allowApp or rejectApp.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.netmgr.NetMgrFirewall;

import java.util.List;

public class ConfirmClickListener implements View.OnClickListener
{
    final boolean allowed;
    final NetMgrFirewall firewall;
    final int action;
    final List apps;
    final PadDialog dialog;
    
    public ConfirmClickListener(final NetMgrFirewall firewall, final boolean b, final int n, final List list, final PadDialog dialog) {
        this.firewall = firewall;
        this.allowed = b;
        this.action = n;
        this.apps = list;
        this.dialog = dialog;
    }
    
    public void onClick(final View view) {
        // The flag goes through unchanged as the first engine argument. Action 1 rejects, 0
        // allows, and only the first entry's uid is used, so an empty list throws from get(0).
        if (this.allowed) {
            if (1 == this.action) {
            	NetMgrFirewall.getEngine(this.firewall).rejectApp(true, ((AppRuleInfo)this.apps.get(0)).uid);
            }
            else if (this.action == 0) {
            	NetMgrFirewall.getEngine(this.firewall).allowApp(true, ((AppRuleInfo)this.apps.get(0)).uid);
            }
        }
        else if (1 == this.action) {
        	NetMgrFirewall.getEngine(this.firewall).rejectApp(false, ((AppRuleInfo)this.apps.get(0)).uid);
        }
        else if (this.action == 0) {
        	NetMgrFirewall.getEngine(this.firewall).allowApp(false, ((AppRuleInfo)this.apps.get(0)).uid);
        }
        // This is reached for every code, so an unknown action still closes the dialog.
        this.dialog.dismiss();
    }
}
