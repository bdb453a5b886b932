package com.qihoo360.mobilesafe.netmgr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.mobilesafe.netmgr.NetMgrMain;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.FileSizeFormatter;
import unnamed.FlowAppendClickListener;
import unnamed.FlowAppendDialog;
import unnamed.FlowCancelListener;
import unnamed.FlowConfirmListener;
import unnamed.FlowItemClickListener;
import unnamed.FlowOkClickListener;
import unnamed.NetmgrPrefs;
import unnamed.PadDialog;
import unnamed.SizeFormatter;
import unnamed.TrafficManager;
import unnamed.WarnLinkSpan;

/**
 * Over-quota warning, started by NetTrafficService when the month's mobile use passes the
 * warning level. Its link opens the add-on packages of the SIM's province (dialog 1); the chosen
 * one is bought, after a confirmation (dialog 2), by an SMS to the carrier.
 */
public class NetTrafficWarn extends Activity implements View.OnClickListener {

    private Context appContext;
    private int selectedIndex;

    public static Context getAppContext(NetTrafficWarn warn) {
        return warn.appContext;
    }

    public static int getSelectedIndex(NetTrafficWarn warn) {
        return warn.selectedIndex;
    }

    public static void setSelectedIndex(NetTrafficWarn warn, int index) {
        warn.selectedIndex = index;
    }

    /**
     * A package can be bought only when its line gives price, capacity and the SMS code.
     */
    public static boolean canAppendFlow(NetTrafficWarn warn, String[] flow) {
        return flow.length >= 3 && !TextUtils.isEmpty(flow[2].trim());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netmgr_traffic_warn);
        appContext = getApplicationContext();
        double used = TrafficManager.getInstance(appContext).getCycleTraffic(0, -1, SizeFormatter.monthStartDay);
        double quota = NetmgrPrefs.getMonthQuota(appContext) * 1024.0;
        TextView msg = (TextView) findViewById(R.id.id_warn_msg);
        SpannableStringBuilder text = new SpannableStringBuilder(getString(used > quota
                ? R.string.netmgr_warn_over : R.string.netmgr_warn_level,
                FileSizeFormatter.formatSize(used), FileSizeFormatter.formatSize(quota)));
        text.append(' ');
        String link = getString(R.string.netmgr_warn_buy);
        text.append(link);
        text.setSpan(new WarnLinkSpan(this, link), text.length() - link.length(), text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg.setText(text);
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.id_warn_close).setOnClickListener(this);
        findViewById(R.id.id_warn_open).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_warn_open)
            startActivity(new android.content.Intent(this, NetMgrMain.class));
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 1) {
            FlowAppendDialog dialog = new FlowAppendDialog(this);
            dialog.setupList(new FlowItemClickListener(this, dialog));
            dialog.leftButton.setOnClickListener(new FlowAppendClickListener(this, dialog));
            dialog.middleButton.setOnClickListener(new FlowOkClickListener(this, dialog));
            return dialog;
        }
        PadDialog dialog = new PadDialog(this);
        dialog.setTitle(R.string.net_traffic_flow_append_btn_ok);
        dialog.addButtons(2, this);
        dialog.setButtonText(0, getString(R.string.ok));
        dialog.setButtonText(1, getString(R.string.cancel));
        dialog.setButtonListener(0, new FlowConfirmListener(this, dialog));
        dialog.setButtonListener(1, new FlowCancelListener(this, dialog));
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (id == 1) {
            selectedIndex = 0;
            ((FlowAppendDialog) dialog).setSelectedPosition(0);
        } else {
            String[] flow = FlowAppendDialog.flowOptions[selectedIndex].split(",");
            ((PadDialog) dialog).setMessage(getString(R.string.netmgr_warn_confirm, flow[1], flow[0]));
        }
    }
}
