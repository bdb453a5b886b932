package com.qihoo360.mobilesafe.netmgr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.SpeedDailRotateAnimation;

/**
 * Speed dial: a needle over a half-circle scale from 0 to 4 MB/s, turned by
 * SpeedDailRotateAnimation to the speed it is given.
 */
public class SpeedDail extends View {

    private static final float FULL_SCALE = 4 * 1024 * 1024;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;

    public SpeedDail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Needle angle of a speed in B/s: 0 at 0, 180 degrees at full scale and above. */
    public static float angleOf(long bytesPerSecond) {
        return 180f * Math.min(1f, bytesPerSecond / FULL_SCALE);
    }

    public float getAngle() {
        return angle;
    }

    public void update(long bytesPerSecond) {
        float to = angleOf(bytesPerSecond);
        SpeedDailRotateAnimation rotate = new SpeedDailRotateAnimation(this, getWidth() / 2f, getHeight() / 2f);
        rotate.setAngles(angle, to);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        angle = to;
        startAnimation(rotate);
    }

    /** Puts the needle back to 0 (state 0) or redraws it where it is. */
    public void refresh(int state) {
        if (state == 0) {
            clearAnimation();
            angle = 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        paint.setColor(getResources().getColor(R.color.orangered));
        paint.setStrokeWidth(6);
        // The needle points left at 0; the animation turns the whole view.
        canvas.drawLine(cx, cy, cx - r, cy, paint);
        canvas.drawCircle(cx, cy, 8, paint);
    }
}
