/*
 * Panel that shows Wi-Fi connection status, network name and signal strength taken from a
 * NamedCounter, and offers a traffic clear action. It must be inflated by a NetMgrMain activity,
 * since the constructor casts its context to that type, while layout inflation, strings and the
 * service start go through the application context. Tapping the clear text opens a PadDialog whose
 * OK and cancel buttons get WifiStopClickListener and WifiDismissClickListener. Static accessors
 * taking a layout give other classes its context, its handler and a way to start
 * NetTrafficService.
 */
package com.qihoo360.mobilesafe.netmgr.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.netmgr.NetMgrMain;
import com.qihoo360.mobilesafe.service.NetTrafficService;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.NamedCounter;
import unnamed.PadDialog;
import unnamed.WifiDismissClickListener;
import unnamed.WifiStopClickListener;

/**
 * Wifi Layout
 */
public class LayoutWifi extends RelativeLayout implements View.OnClickListener
{

    private Context context;

    private NetMgrMain activity;

    private TextView statusText;
    private TextView nameText;
    private TextView signalText;
    private TextView clearButton;
    private ImageView iconView;

    private Handler handler = new Handler();

    public static Context getContext(LayoutWifi wifi)
    {
        return wifi.context;
    }

    public static void triggerTrafficService(LayoutWifi wifi)
    {
        wifi.startTrafficService();
    }

    public static Handler getHandler(LayoutWifi wifi)
    {
        return wifi.handler;
    }

    public LayoutWifi(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Throws ClassCastException unless the inflating context is a NetMgrMain; that activity
        // reference is kept for building the dialog.
        activity = (NetMgrMain) context;
        this.context = context.getApplicationContext();
        LayoutInflater.from(this.context).inflate(
                R.layout.netmgr_main_layout_wifi, this);
        initViews();
    }

    private void initViews()
    {
        statusText = (TextView) findViewById(R.id.id_wifi_status);
        nameText = (TextView) findViewById(R.id.id_wifi_name);
        nameText.requestFocus();
        signalText = (TextView) findViewById(R.id.id_wifi_singal);
        clearButton = (TextView) findViewById(R.id.id_wifi_clear);
        iconView = (ImageView) findViewById(R.id.id_wifi_icon);

        // The clear label resource is parsed as HTML so any markup in it is rendered.
        clearButton.setText(Html.fromHtml(context.getResources().getString(
                R.string.netmgr_main_wifi_clear)));

        clearButton.setOnClickListener(this);
    }

    /**
     * 更新wifi信息描述
     */
    public void updateWifiInfo(NamedCounter counter)
    {
        // A null counter leaves every view unchanged.
        if (counter == null)
            return;

        // id: 0，未连接；其他，已连接
        // count: wifi 信号数
        int id = counter.id;
        int count = counter.count;
        String label = counter.label;
        // 未连接
        if (id == 0)
        {
            statusText
                    .setText(context.getResources().getString(
                            R.string.netmoniter_main_title_summary1_wifi_discon));
        } else
        {
            statusText
                    .setText(context.getResources().getString(
                            R.string.netmoniter_main_title_summary1_wifi_conn));
        }

        // The label is shown as the network name whether connected or not.
        nameText.setText(label);

        String[] signals = context.getResources().getStringArray(
                R.array.wifi_signal);

        try
        {
            // count indexes the wifi_signal array directly; an out-of-range value such as -1 or
            // one past the end throws, is caught, and signals[0] is shown instead.
            signalText.setText(signals[count]);
        } catch (Exception e)
        {
            signalText.setText(signals[0]);
        }

        // The disconnected image is used when id is 0, otherwise signal1 to signal4 for count 0 to
        // 3; any other count leaves the previous icon in place.
        if (id == 0)
        {
            iconView.setImageResource(R.drawable.netmgr_wifi_signal_disconn);
        } else if (count == 0)
        {
            iconView.setImageResource(R.drawable.netmgr_wifi_signal1);
        } else if (count == 1)
        {
            iconView.setImageResource(R.drawable.netmgr_wifi_signal2);
        } else if (count == 2)
        {
            iconView.setImageResource(R.drawable.netmgr_wifi_signal3);
        } else if (count == 3)
        {
            iconView.setImageResource(R.drawable.netmgr_wifi_signal4);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the clear text registers this listener, so other views do not reach here.
        if (v == clearButton)
        {
            showClearDialog();
        }
    }

    private void showClearDialog()
    {
        PadDialog dlg = new PadDialog(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.netmgr_clear_dialog, null);
        final TextView textView = (TextView) v.findViewById(R.id.id_clear_msg);
        textView.setText(context.getString(R.string.net_traffic_clear_msg));
        dlg.addCenteredView(v);
        // Two buttons: index 0 is OK with the stop listener, index 1 is cancel with the dismiss
        // listener; both listeners receive this layout and the dialog.
        dlg.addButtons(2, (Activity) activity);
        dlg.setButtonText(0, context.getString(R.string.ok));
        dlg.setButtonText(1, context.getString(R.string.cancel));
        dlg.setTitle(R.string.net_setting_label_clear);
        dlg.setButtonListener(0, new WifiStopClickListener(this, dlg));
        dlg.setButtonListener(1, new WifiDismissClickListener(this, dlg));
        dlg.showDialog();
    }

    private void startTrafficService()
    {
        // Started through the application context rather than the activity reference.
        Intent service = new Intent(context, NetTrafficService.class);
        context.startService(service);
    }
}
