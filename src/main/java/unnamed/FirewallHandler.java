/*
 * Runs the firewall screen's UI updates on the handler's thread, with the message code choosing
 * the work. Code 3 builds a new rule engine and starts its worker. Code 4 fills the title count,
 * sorts the app list and installs its adapter. Codes 5 and 6 redraw the mobile-data and Wi-Fi
 * indicators, and code 7 refreshes the list. All state lives in the NetMgrFirewall passed in and
 * is reached through its static accessors, so code 7 only has an effect after code 4 has created
 * the adapter.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo360.mobilesafe.netmgr.NetMgrFirewall;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.Collections;

public class FirewallHandler extends Handler
{
    final NetMgrFirewall firewall;

    public FirewallHandler(final NetMgrFirewall firewall) {
        this.firewall = firewall;
    }
    
    public void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 3: {
            	// This replaces the stored engine with one built from the R.raw.itv5 resource, so
            	// each code-3 message starts the worker of a fresh engine.
            	NetMgrFirewall.setEngine(this.firewall, new FirewallRuleManager(NetMgrFirewall.getContext(this.firewall), this.firewall, R.raw.itv5));
            	NetMgrFirewall.getEngine(this.firewall).startWorker(false);
                break;
            }
            case 4: {
            	// The title is the count label in black followed by the current app count in the
            	// counter colour; with 12 apps, "12" follows the label.
            	NetMgrFirewall.getTitleView(this.firewall).setText(SpannableTextUtil.colorText(NetMgrFirewall.getContext(this.firewall), NetMgrFirewall.getContext(this.firewall).getString(R.string.netmoniter_firewall_net_app_count), R.color.black).append(SpannableTextUtil.colorText(NetMgrFirewall.getContext(this.firewall), String.valueOf(NetMgrFirewall.getApps(this.firewall).size()), R.color.netmgr_firewall_title_counter)));
                // This asks the Java library to use its legacy merge sort instead of TimSort for
                // the sort that follows.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                // The engine is the Comparator, so it alone decides the order. Sorting before the
                // adapter is made means the first draw is already ordered.
                Collections.sort(NetMgrFirewall.getApps(this.firewall), NetMgrFirewall.getEngine(this.firewall));
                NetMgrFirewall.setAppAdapter(this.firewall, new FirewallAppAdapter(this.firewall));
                final AdapterWrapper adapter = new AdapterWrapper(NetMgrFirewall.getAppAdapter(this.firewall));
                // The wrapper is attached to the list view before it is set as that view's
                // adapter.
                adapter.attachTo(NetMgrFirewall.getListView(this.firewall));
                NetMgrFirewall.getListView(this.firewall).setAdapter(adapter);
                NetMgrFirewall.getAppAdapter(this.firewall).notifyDataSetChanged();
                // The container becomes visible only once the adapter is filled, and
                // onAppListShown runs last.
                NetMgrFirewall.getListContainer(this.firewall).setVisibility(View.VISIBLE);
                NetMgrFirewall.onAppListShown(this.firewall);
                break;
            }
            case 5: {
                // There are three states. Enabled shows the on icon in blue, available but
                // disabled shows the off icon in orange-red, and unavailable shows the off icon in
                // grey. Both non-enabled states use the same off text.
                if (NetMgrFirewall.isMobileEnabled(this.firewall)) {
                	NetMgrFirewall.getMobileIcon(this.firewall).setImageResource(R.drawable.negmgr_fw_3g_on);
                	NetMgrFirewall.getMobileLabel(this.firewall).setTextColor(NetMgrFirewall.getContext(this.firewall).getResources().getColor(R.color.txt_blue));
                	NetMgrFirewall.getMobileLabel(this.firewall).setText(NetMgrFirewall.getContext(this.firewall).getResources().getString(R.string.firewall_3g_on));
                }
                else if (NetMgrFirewall.isMobileAvailable(this.firewall)) {
                	NetMgrFirewall.getMobileIcon(this.firewall).setImageResource(R.drawable.negmgr_fw_3g_off);
                	NetMgrFirewall.getMobileLabel(this.firewall).setTextColor(NetMgrFirewall.getContext(this.firewall).getResources().getColor(R.color.orangered));
                	NetMgrFirewall.getMobileLabel(this.firewall).setText(NetMgrFirewall.getContext(this.firewall).getResources().getString(R.string.firewall_3g_off));
                }
                else {
                	NetMgrFirewall.getMobileIcon(this.firewall).setImageResource(R.drawable.negmgr_fw_3g_off);
                	NetMgrFirewall.getMobileLabel(this.firewall).setTextColor(NetMgrFirewall.getContext(this.firewall).getResources().getColor(R.color.grey));
                	NetMgrFirewall.getMobileLabel(this.firewall).setText(NetMgrFirewall.getContext(this.firewall).getResources().getString(R.string.firewall_3g_off));
                    break;
                }
                break;
            }
            case 6: {
                // This is the same three-state display as code 5, applied to the Wi-Fi icon and
                // label.
                if (NetMgrFirewall.isWifiEnabled(this.firewall)) {
                	NetMgrFirewall.getWifiIcon(this.firewall).setImageResource(R.drawable.negmgr_fw_wifi_on);
                	NetMgrFirewall.getWifiLabel(this.firewall).setTextColor(NetMgrFirewall.getContext(this.firewall).getResources().getColor(R.color.txt_blue));
                	NetMgrFirewall.getWifiLabel(this.firewall).setText(NetMgrFirewall.getContext(this.firewall).getResources().getString(R.string.firewall_wifi_on));
                }
                else if (NetMgrFirewall.isWifiAvailable(this.firewall)) {
                	NetMgrFirewall.getWifiIcon(this.firewall).setImageResource(R.drawable.negmgr_fw_wifi_off);
                	NetMgrFirewall.getWifiLabel(this.firewall).setTextColor(NetMgrFirewall.getContext(this.firewall).getResources().getColor(R.color.orangered));
                	NetMgrFirewall.getWifiLabel(this.firewall).setText(NetMgrFirewall.getContext(this.firewall).getResources().getString(R.string.firewall_wifi_off));
                }
                else {
                	NetMgrFirewall.getWifiIcon(this.firewall).setImageResource(R.drawable.negmgr_fw_wifi_off);
                	NetMgrFirewall.getWifiLabel(this.firewall).setTextColor(NetMgrFirewall.getContext(this.firewall).getResources().getColor(R.color.grey));
                	NetMgrFirewall.getWifiLabel(this.firewall).setText(NetMgrFirewall.getContext(this.firewall).getResources().getString(R.string.firewall_wifi_off));
                    break;
                }
                break;
            }
            case 7: {
                // The adapter is null until a code-4 message has built it, so earlier refresh
                // requests are ignored.
                if (NetMgrFirewall.getAppAdapter(this.firewall) != null) {
                	NetMgrFirewall.getAppAdapter(this.firewall).notifyDataSetChanged();
                    break;
                }
                break;
            }
        }
    }
}
