package com.qihoo360.mobilesafe.power.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.NotifyWindowDismissListener;

/**
 * Overlay that warns that a long screen timeout drains the battery. Its button closes it through
 * the dismiss listener.
 */
public class PowerNotifyWindow extends LinearLayout implements View.OnClickListener {

    private NotifyWindowDismissListener dismissListener;

    public PowerNotifyWindow(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setText(R.string.power_notify_window_msg);
        addView(message);
        Button ok = new Button(context);
        ok.setText(R.string.power_notify_window_ok);
        ok.setOnClickListener(this);
        addView(ok);
    }

    public void setOnDissmissLisener(NotifyWindowDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
