package com.qihoo360.mobilesafe.netmgr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.ProgressUnitAnimation;

/**
 * Bar of a traffic amount against its limit, filled by ProgressUnitAnimation; the part over the
 * limit shows in red.
 */
public class ProgressbarWithUnit extends View {

    /** Told when the bar has reached its value. */
    public interface Listener {
        void onAnimationFinished();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float value;
    private float max = 1;
    private Animation runningAnimation;
    private Listener listener;

    public static void setProgressValue(ProgressbarWithUnit bar, float value) {
        bar.value = value;
        bar.invalidate();
    }

    public static void setRunningAnimation(ProgressbarWithUnit bar, Animation animation) {
        bar.runningAnimation = animation;
    }

    public static Listener getListener(ProgressbarWithUnit bar) {
        return bar.listener;
    }

    public ProgressbarWithUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Fills the bar from 0 to value of max. */
    public void setProgress(float value, float max) {
        this.max = max <= 0 ? 1 : max;
        if (runningAnimation != null)
            clearAnimation();
        ProgressUnitAnimation animation = new ProgressUnitAnimation(this, value);
        runningAnimation = animation;
        startAnimation(animation);
    }

    public float getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setColor(getResources().getColor(R.color.grey));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(getResources().getColor(value > max ? R.color.red : R.color.txt_blue));
        canvas.drawRect(0, 0, w * Math.min(1, value / max), h, paint);
    }
}
