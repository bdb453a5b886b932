/*
 * Applies a wifi firewall rule for one app when its control is clicked. The click is counted as
 * StatHelper event 1110 and is refused with a message when the firewall has no root. Otherwise
 * wifiPolicy 0 leads to allowApp and 1 to rejectApp. A uid owned by one app goes straight to the
 * engine, and a uid shared by several apps goes through handleSharedUidApps.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.netmgr.NetMgrFirewall;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.List;

public class FirewallClickListener implements View.OnClickListener {

    final NetMgrFirewall firewall;
    private AppRuleInfo rule;

    public FirewallClickListener(NetMgrFirewall _this, AppRuleInfo info) {
        this.firewall = _this;
        rule = info;
    }

    @Override
    public void onClick(View v) {
        // The event is recorded even when the root check below fails.
        StatHelper.onEvent(NetMgrFirewall.getContext(firewall), 1110);
        if ( !NetMgrFirewall.hasRoot(firewall)) {
            NetMgrFirewall.showMessage(firewall, NetMgrFirewall.getContext(firewall).getString(R.string.firewall_no_root));
            return;
        }

        List apps = NetMgrFirewall.getAppsByUid(firewall, rule.uid);
        // A wifiPolicy other than 0 or 1 matches no case, so nothing changes.
        switch (rule.wifiPolicy) {
            case 0: {
                FileUtils.log("NetMgrFirewall", "allow app - wifi = " + rule.label);
                if (apps.size() == 1) {
                    NetMgrFirewall.getEngine(firewall).allowApp(false, rule.uid);
                } else if (apps.size() > 1) {
                    NetMgrFirewall.handleSharedUidApps(firewall, false, 0, apps);
                } else {
                    // An empty app list changes nothing unless assertions are enabled, in which
                    // case an AssertionError is thrown.
                    assert (false);
                }
                break;
            }

            case 1: {
                FileUtils.log("NetMgrFirewall", "reject app - wifi = " + rule.label);
                if (apps.size() == 1) {
                    NetMgrFirewall.getEngine(firewall).rejectApp(false, rule.uid);
                } else if (apps.size() > 1) {
                    NetMgrFirewall.handleSharedUidApps(firewall, false, 1, apps);
                } else {
                    assert (false);
                }
                break;
            }
        }
    }
}
