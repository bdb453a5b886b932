package com.qihoo360.mobilesafe.netmgr;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppRuleInfo;
import unnamed.AppUtils;
import unnamed.ConfirmClickListener;
import unnamed.FirewallAppAdapter;
import unnamed.FirewallHandler;
import unnamed.FirewallListener;
import unnamed.FirewallReceiver;
import unnamed.FirewallRuleManager;
import unnamed.NetworkTypeUtils;
import unnamed.PadDialog;
import unnamed.ShellExecutor;

/**
 * Firewall: the launcher apps that hold INTERNET, each with a mobile and a Wi-Fi switch that
 * blocks or lets through its uid. FirewallRuleManager keeps the blocked lists and, with root,
 * the iptables rules; without root a switch only says so.
 */
public class NetMgrFirewall extends PadScrollActivity implements FirewallListener {

    private Context context;
    private final Handler handler = new FirewallHandler(this);
    private final FirewallReceiver receiver = new FirewallReceiver(this);
    private FirewallRuleManager engine;
    private List apps = new ArrayList();
    private FirewallAppAdapter appAdapter;
    private ListView listView;
    private View listContainer;
    private TextView titleView;
    private ImageView mobileIcon, wifiIcon;
    private TextView mobileLabel, wifiLabel;

    public static Context getContext(NetMgrFirewall f) { return f.context; }
    public static Handler getHandler(NetMgrFirewall f) { return f.handler; }
    public static FirewallRuleManager getEngine(NetMgrFirewall f) { return f.engine; }

    public static void setEngine(NetMgrFirewall f, FirewallRuleManager engine) {
        if (f.engine != null)
            f.engine.stop();
        f.engine = engine;
    }

    public static List getApps(NetMgrFirewall f) { return f.apps; }
    public static FirewallAppAdapter getAppAdapter(NetMgrFirewall f) { return f.appAdapter; }
    public static void setAppAdapter(NetMgrFirewall f, FirewallAppAdapter adapter) { f.appAdapter = adapter; }
    public static ListView getListView(NetMgrFirewall f) { return f.listView; }
    public static View getListContainer(NetMgrFirewall f) { return f.listContainer; }
    public static TextView getTitleView(NetMgrFirewall f) { return f.titleView; }
    public static ImageView getMobileIcon(NetMgrFirewall f) { return f.mobileIcon; }
    public static ImageView getWifiIcon(NetMgrFirewall f) { return f.wifiIcon; }
    public static TextView getMobileLabel(NetMgrFirewall f) { return f.mobileLabel; }
    public static TextView getWifiLabel(NetMgrFirewall f) { return f.wifiLabel; }

    /** The apps that share uid, which one rule covers. */
    public static List getAppsByUid(NetMgrFirewall f, int uid) {
        List same = new ArrayList();
        for (Object o : f.apps)
            if (((AppRuleInfo) o).uid == uid)
                same.add(o);
        return same;
    }

    /** Mobile data is the connection in use. */
    public static boolean isMobileEnabled(NetMgrFirewall f) {
        NetworkInfo info = ((ConnectivityManager) f.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && NetworkTypeUtils.getNetworkType(f.context) == 0;
    }

    public static boolean isMobileAvailable(NetMgrFirewall f) {
        return AppUtils.isSimReady(f.context);
    }

    public static boolean isWifiEnabled(NetMgrFirewall f) {
        return NetworkTypeUtils.getNetworkType(f.context) == 1;
    }

    public static boolean isWifiAvailable(NetMgrFirewall f) {
        return ((WifiManager) f.context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static boolean hasRoot(NetMgrFirewall f) {
        return ShellExecutor.isRootAvailable(f.context);
    }

    public static void showMessage(NetMgrFirewall f, String text) {
        Toast.makeText(f.context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Several apps share the uid: the rule is applied to all of them once the user agrees.
     */
    public static void handleSharedUidApps(NetMgrFirewall f, boolean mobile, int action, List same) {
        StringBuilder names = new StringBuilder();
        for (Object o : same)
            names.append(((AppRuleInfo) o).label).append('\n');
        PadDialog dialog = new PadDialog(f);
        dialog.setTitle(f.getString(R.string.netmgr_firewall_shared_uid));
        dialog.setMessage(names.toString().trim());
        dialog.addButtons(2, f);
        dialog.setButtonText(0, f.getString(R.string.ok));
        dialog.setButtonText(1, f.getString(R.string.cancel));
        dialog.setButtonListener(0, new ConfirmClickListener(f, mobile, action, same, dialog));
        dialog.setButtonListener(1, new ConfirmClickListener(f, mobile, -1, same, dialog));
        dialog.showDialog();
    }

    public static void onAppListShown(NetMgrFirewall f) {
        f.findViewById(R.id.id_firewall_loading).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netmgr_firewall);
        context = getApplicationContext();
        addTitle((ViewGroup) findViewById(R.id.id_firewall_root), getString(R.string.netmgr_firewall_title));
        setTitle(getString(R.string.netmgr_firewall_title));
        listView = (ListView) findViewById(R.id.id_firewall_list);
        listContainer = findViewById(R.id.id_firewall_list_container);
        titleView = (TextView) findViewById(R.id.id_firewall_count);
        mobileIcon = (ImageView) findViewById(R.id.id_firewall_mobile_icon);
        wifiIcon = (ImageView) findViewById(R.id.id_firewall_wifi_icon);
        mobileLabel = (TextView) findViewById(R.id.id_firewall_mobile_label);
        wifiLabel = (TextView) findViewById(R.id.id_firewall_wifi_label);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("com.qihoo360.apptraffic.UPDATE_UI"));
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        if (engine != null)
            engine.stop();
        super.onDestroy();
    }

    @Override
    public void onInitDone() {
    }

    /** On the engine's worker: the list is handed to the UI thread to show. */
    @Override
    public void onAppsLoaded(boolean enabled, boolean stopped, List list, int numMobileEnabled, int numWifiEnabled,
            boolean trafficLoaded) {
        apps = new ArrayList(list);
        handler.sendEmptyMessage(4);
        handler.sendEmptyMessage(5);
        handler.sendEmptyMessage(6);
    }

    /**
     * On the engine's worker, once iptables ran: a rule added (action 1) blocks the uid, one
     * removed lets it through.
     */
    @Override
    public void onRuleChanged(boolean mobile, int action, int uid, boolean success) {
        if (!success)
            return;
        for (Object o : getAppsByUid(this, uid)) {
            AppRuleInfo app = (AppRuleInfo) o;
            if (mobile)
                app.mobilePolicy = action == 1 ? 0 : 1;
            else
                app.wifiPolicy = action == 1 ? 0 : 1;
        }
        handler.sendEmptyMessage(7);
    }
}
