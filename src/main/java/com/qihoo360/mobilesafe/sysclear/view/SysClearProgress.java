package com.qihoo360.mobilesafe.sysclear.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.PercentTextAnimation;
import unnamed.ProgressFloatAnimation;
import unnamed.ScaleInHandler;

/**
 * A scan's progress: the percent text and the bar (0..100), both moving to each new value.
 */
public class SysClearProgress extends LinearLayout {
    private final ScaleInHandler handler = new ScaleInHandler(this);
    private final TextView percentView;
    private final ProgressBar bar;
    private float value;

    public SysClearProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        percentView = new TextView(context);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        addView(percentView);
        addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public static TextView getPercentTextView(SysClearProgress progress) {
        return progress.percentView;
    }

    public static void setProgressValue(SysClearProgress progress, float value) {
        progress.value = value;
        progress.bar.setProgress((int) value);
    }

    /** Scales the view in, from 0 %. */
    public void show() {
        setProgressValue(this, 0);
        percentView.setText("0%");
        handler.sendMessage(Message.obtain(handler, 0, this));
    }

    public void setPercent(float percent) {
        PercentTextAnimation text = new PercentTextAnimation(this, handler);
        PercentTextAnimation.setFromValue(text, value);
        PercentTextAnimation.setToValue(text, percent);
        text.setDuration(300);
        ProgressFloatAnimation move = new ProgressFloatAnimation(this, handler);
        ProgressFloatAnimation.setFromValue(move, value);
        ProgressFloatAnimation.setToValue(move, percent);
        move.setDuration(300);
        percentView.startAnimation(text);
        bar.startAnimation(move);
    }

    public void hide() {
        clearAnimation();
        setVisibility(View.GONE);
    }
}
