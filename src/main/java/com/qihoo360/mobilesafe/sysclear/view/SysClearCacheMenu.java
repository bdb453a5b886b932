package com.qihoo360.mobilesafe.sysclear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.MenuIndicatorView;
import unnamed.MenuProgressAnimation;
import unnamed.ValueListener;

/**
 * The cache cleaning screen's left menu: its entries (from the layout) and the bar that moves to
 * the chosen one, level by level, through the value listener.
 */
public class SysClearCacheMenu extends FrameLayout {
    private MenuIndicatorView indicator;
    private MenuProgressAnimation animation;
    private ValueListener valueListener;

    public SysClearCacheMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        indicator = new MenuIndicatorView(this, getContext());
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        animation = new MenuProgressAnimation(this);
        animation.setDuration(300);
    }

    public static ValueListener getValueListener(SysClearCacheMenu menu) {
        return menu.valueListener;
    }

    public void setValueListener(ValueListener listener) {
        valueListener = listener;
    }

    /** Moves the bar to the entry. */
    public void select(View entry) {
        animation.setTargetLevel(entry.getTop());
        startAnimation(animation);
    }

    public void setIndicatorY(float y) {
        indicator.setStartY(y);
    }
}
