/*
 * Handles a click on one app row of the firewall list: it records a stat event, refuses without
 * root, and otherwise applies the rule picked by the row's mobilePolicy. If the uid belongs to a
 * single app, the engine is called directly. If several apps share it,
 * NetMgrFirewall.handleSharedUidApps receives the whole group.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.netmgr.NetMgrFirewall;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.List;

public class FirewallItemClickListener implements View.OnClickListener
{
    private AppRuleInfo item;
    final NetMgrFirewall firewall;
    /**
     * This is true when assertions are disabled for the NetMgrFirewall class, and it decides
     * whether an empty uid group throws.
     */
    private static final boolean $assertionsOff;
    
    static {
        $assertionsOff = !NetMgrFirewall.class.desiredAssertionStatus();
    }
    
    public FirewallItemClickListener(final NetMgrFirewall firewall, final AppRuleInfo item) {
        this.firewall = firewall;
        this.item = item;
    }
    
    public void onClick(final View view) {
        StatHelper.onEvent(NetMgrFirewall.getContext(this.firewall), 1109);
        if (!NetMgrFirewall.hasRoot(this.firewall)) {
        	NetMgrFirewall.showMessage(this.firewall, NetMgrFirewall.getContext(this.firewall).getString(R.string.firewall_no_root));
        }
        else {
            // Collects every app with this row's uid, because the engine calls take a uid rather
            // than a package.
            final List a = NetMgrFirewall.getAppsByUid(this.firewall, this.item.uid);
            // Policy 0 leads to allowApp and policy 1 to rejectApp. The same 0 or 1 is passed as
            // the action to handleSharedUidApps, and other policies do nothing.
            switch (this.item.mobilePolicy) {
                case 0: {
                    FileUtils.log("NetMgrFirewall", "allow app - gprs = " + this.item.label);
                    if (a.size() == 1) {
                    	NetMgrFirewall.getEngine(this.firewall).allowApp(true, this.item.uid);
                        break;
                    }
                    if (a.size() > 1) {
                    	NetMgrFirewall.handleSharedUidApps(this.firewall, true, 0, a);
                        break;
                    }
                    // An empty group throws only when assertions are enabled; otherwise the click
                    // changes nothing.
                    if (!FirewallItemClickListener.$assertionsOff) {
                        throw new AssertionError();
                    }
                    break;
                }
                case 1: {
                    FileUtils.log("NetMgrFirewall", "reject app - gprs = " + this.item.label);
                    if (a.size() == 1) {
                    	NetMgrFirewall.getEngine(this.firewall).rejectApp(true, this.item.uid);
                        break;
                    }
                    if (a.size() > 1) {
                    	NetMgrFirewall.handleSharedUidApps(this.firewall, true, 1, a);
                        break;
                    }
                    if (!FirewallItemClickListener.$assertionsOff) {
                        throw new AssertionError();
                    }
                    break;
                }
                default: {}
            }
        }
    }
}
