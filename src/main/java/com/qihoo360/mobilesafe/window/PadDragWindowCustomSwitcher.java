package com.qihoo360.mobilesafe.window;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.SwitchListener;

/** A labelled on/off switch of the floating window's settings page; a tap turns it over. */
public class PadDragWindowCustomSwitcher extends TextView implements View.OnClickListener {

    private final String label;
    private boolean checked;
    private SwitchListener listener;

    public PadDragWindowCustomSwitcher(Context context, int labelRes) {
        super(context);
        label = context.getString(labelRes);
        setBackgroundResource(R.drawable.power_switchinfo_row);
        setPadding(12, 12, 12, 12);
        setOnClickListener(this);
        setChecked(false);
    }

    public void setOnSwitchListener(SwitchListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        setText(label + ": " + getContext().getString(checked ? R.string.power_switchinfo_on : R.string.power_switchinfo_off));
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
        if (listener != null) {
            listener.onSwitchChanged(this, checked);
        }
    }
}
