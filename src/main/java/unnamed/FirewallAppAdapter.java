package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.netmgr.NetMgrFirewall;
import com.qihoo360.mobilesafe_mobilepad.R;

/**
 * Rows of the firewall: an app with its mobile and Wi-Fi switches (on = let through).
 */
public class FirewallAppAdapter extends BaseAdapter {

    final NetMgrFirewall firewall;

    public FirewallAppAdapter(NetMgrFirewall firewall) {
        this.firewall = firewall;
    }

    @Override
    public int getCount() {
        return NetMgrFirewall.getApps(firewall).size();
    }

    @Override
    public Object getItem(int position) {
        return NetMgrFirewall.getApps(firewall).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null)
            row = LayoutInflater.from(firewall).inflate(R.layout.netmgr_firewall_item, parent, false);
        AppRuleInfo app = (AppRuleInfo) getItem(position);
        ImageView icon = (ImageView) row.findViewById(R.id.id_firewall_app_icon);
        icon.setImageDrawable(AppUtils.getAppIcon(firewall, app.packageName));
        ((TextView) row.findViewById(R.id.id_firewall_app_name)).setText(app.label);
        ImageView mobile = (ImageView) row.findViewById(R.id.id_firewall_app_mobile);
        mobile.setImageResource(app.mobilePolicy == 0 ? R.drawable.negmgr_fw_3g_off : R.drawable.negmgr_fw_3g_on);
        mobile.setOnClickListener(new FirewallItemClickListener(firewall, app));
        ImageView wifi = (ImageView) row.findViewById(R.id.id_firewall_app_wifi);
        wifi.setImageResource(app.wifiPolicy == 0 ? R.drawable.negmgr_fw_wifi_off : R.drawable.negmgr_fw_wifi_on);
        wifi.setOnClickListener(new FirewallClickListener(firewall, app));
        return row;
    }
}
