package com.qihoo360.mobilesafe.netmgr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.AnimHandler;
import unnamed.CircleProgressAnimation;
import unnamed.ProgressAnimation;

/**
 * Ring that shows the share of the month's quota used, with the percent in its middle. Colour
 * level 1 is normal, 2 the warning range and 3 over the quota.
 */
public class CircleProgressbar extends FrameLayout
{
    private final Context context;
    private final TextView percentText;
    private final AnimHandler handler = new AnimHandler(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress = 0;
    private int colorLevel = 1;

    public static TextView getPercentText(CircleProgressbar bar)
    {
        return bar.percentText;
    }

    public static int getColorLevel(CircleProgressbar bar)
    {
        return bar.colorLevel;
    }

    public static Context getContext(CircleProgressbar bar)
    {
        return bar.context;
    }

    public static void applyProgress(CircleProgressbar bar, int progress)
    {
        bar.progress = progress;
        bar.invalidate();
    }

    public CircleProgressbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        setWillNotDraw(false);
        percentText = new TextView(context);
        percentText.setGravity(Gravity.CENTER);
        addView(percentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the ring and the percent text from the shown value to percent. The first call pops the
     * hidden bar into view.
     */
    public void setProgress(int percent, int level)
    {
        colorLevel = level;
        CircleProgressAnimation text = new CircleProgressAnimation(this);
        text.setStartPercent(progress);
        text.setEndPercent(percent);
        ProgressAnimation ring = new ProgressAnimation(this);
        ring.setProgress(progress);
        ring.setTargetProgress(percent);
        // Both run on the percent text, as the bar itself takes the pop-in scale.
        AnimationSet both = new AnimationSet(true);
        both.addAnimation(text);
        both.addAnimation(ring);
        both.setDuration(1000);
        if (getVisibility() != View.VISIBLE)
            handler.obtainMessage(0, this).sendToTarget();
        percentText.startAnimation(both);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(context.getResources().getColor(R.color.grey));
        canvas.drawArc(oval, 0, 360, false, paint);
        int color = colorLevel == 3 ? R.color.red : colorLevel == 2 ? R.color.yellow : R.color.txt_blue;
        paint.setColor(context.getResources().getColor(color));
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
