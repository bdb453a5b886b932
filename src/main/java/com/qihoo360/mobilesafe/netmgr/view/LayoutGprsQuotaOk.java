package com.qihoo360.mobilesafe.netmgr.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qihoo360.mobilesafe.netmgr.NetMgrMain;

import unnamed.GprsQuotaOkClickListener;
import unnamed.GprsQuotaOkHandler;

/**
 * Tile shown while a monthly quota is set: the ring of the quota used. A TrafficRecord sent to its
 * handler (id = colour level, type = percent) moves the ring; a tap calls the host's onQuotaClick.
 */
public class LayoutGprsQuotaOk extends FrameLayout
{
    private final NetMgrMain callback;
    public final Handler handler = new GprsQuotaOkHandler(this, (GprsQuotaOkClickListener) null);

    public static NetMgrMain getCallback(LayoutGprsQuotaOk layout)
    {
        return layout.callback;
    }

    public static void updateQuota(LayoutGprsQuotaOk layout, int level, int percent, String text)
    {
        CircleProgressbar bar = (CircleProgressbar) layout.getChildAt(0);
        bar.setProgress(percent, level);
        bar.setContentDescription(text);
    }

    public LayoutGprsQuotaOk(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Like LayoutWifi, it is inflated only inside NetMgrMain.
        callback = (NetMgrMain) context;
        setOnClickListener(new GprsQuotaOkClickListener(this));
    }
}
