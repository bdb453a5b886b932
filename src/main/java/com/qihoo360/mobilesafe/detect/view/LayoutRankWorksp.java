package com.qihoo360.mobilesafe.detect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.RankCallback;

/** Shows one of its children at a time (0 the list, 1 the details) and reports each switch. */
public class LayoutRankWorksp extends FrameLayout {

    private RankCallback callback;

    public LayoutRankWorksp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(RankCallback callback) {
        this.callback = callback;
    }

    /** Shows child screen and tells the callback, with data (the entry the details are for). */
    public void showScreen(int screen, int data) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == screen ? VISIBLE : GONE);
        }
        if (callback != null) {
            callback.onScreenChanged(screen, data);
        }
    }

    @Override
    public void onViewAdded(android.view.View child) {
        super.onViewAdded(child);
        child.setVisibility(getChildCount() == 1 ? VISIBLE : GONE);
    }
}
