package com.qihoo360.mobilesafe.base.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Spinner with a message, shown by PadScrollActivity.showWaiting while a page loads.
 */
public class PadWaitingView extends LinearLayout
{
    private TextView msgView;

    public PadWaitingView(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        setPadding(16, 16, 16, 16);
        addView(new ProgressBar(context));
        msgView = new TextView(context);
        msgView.setTextColor(Color.WHITE);
        msgView.setPadding(16, 0, 0, 0);
        addView(msgView);
    }

    public void setMsg(String msg)
    {
        msgView.setText(msg);
    }
}
