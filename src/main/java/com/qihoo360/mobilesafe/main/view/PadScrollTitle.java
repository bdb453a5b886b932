package com.qihoo360.mobilesafe.main.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Title bar that PadScrollActivity lays over the top of its content. A disabled title shows its
 * text greyed.
 */
public class PadScrollTitle extends TextView
{
    public PadScrollTitle(Context context)
    {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        setBackgroundColor(Color.rgb(0x1E, 0x64, 0xC8));
        setTextColor(new ColorStateList(
            new int[][] { new int[] { -android.R.attr.state_enabled }, new int[0] },
            new int[] { Color.rgb(0x9A, 0xA8, 0xBE), Color.WHITE }));
    }

    public void setTitleEnabled(boolean enabled)
    {
        setEnabled(enabled);
    }

    public void setTitleText(String text)
    {
        setText(text);
    }
}
