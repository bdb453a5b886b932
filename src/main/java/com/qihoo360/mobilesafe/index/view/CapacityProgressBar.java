package com.qihoo360.mobilesafe.index.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Storage bar of the home screen: the used part of the width is filled.
 */
public class CapacityProgressBar extends View {

    private final Paint trackPaint = new Paint();
    private final Paint usedPaint  = new Paint();
    private float       usage;

    public CapacityProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.rgb(0x44, 0x44, 0x44));
        usedPaint.setColor(Color.rgb(0x3c, 0xb3, 0x71));
    }

    /** Used part, from 0 to 1. */
    public void setUsage(float usage) {
        this.usage = Math.max(0f, Math.min(1f, usage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        canvas.drawRect(0, 0, getWidth() * usage, getHeight(), usedPaint);
    }
}
