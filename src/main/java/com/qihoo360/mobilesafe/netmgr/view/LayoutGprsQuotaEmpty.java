package com.qihoo360.mobilesafe.netmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.netmgr.NetMgrMain;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.GprsQuotaEmptyClickListener;

/**
 * Tile shown while no monthly quota is set; a tap opens the quota registration page.
 */
public class LayoutGprsQuotaEmpty extends LinearLayout
{
    private NetMgrMain activity;

    public static NetMgrMain getHostActivity(LayoutGprsQuotaEmpty layout)
    {
        return layout.activity;
    }

    public LayoutGprsQuotaEmpty(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Like LayoutWifi, it is inflated only inside NetMgrMain.
        activity = (NetMgrMain) context;
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText(R.string.netmgr_quota_empty);
        addView(text);
        setOnClickListener(new GprsQuotaEmptyClickListener(this));
    }
}
