package com.qihoo360.mobilesafe.setting.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.ThankViewClickListener;
import unnamed.ThankViewHandler;

/**
 * Thanks page: the credits scroll up on their own (an invisible animation on animView drives the
 * scroll offset); a click stops the scroll, the next one goes on from where it stopped.
 */
public class SpecialThankView extends FrameLayout {

    private final ScrollView scrollView;
    private final View contentView;
    private final View animView;
    private final ThankViewHandler handler = new ThankViewHandler(this);
    private int remainDistance;
    private int lastScrollY;
    private final long scrollDuration = 20000L;

    public SpecialThankView(Context context) {
        super(context);
        inflate(context, R.layout.special_thank_view, this);
        scrollView = (ScrollView) findViewById(R.id.special_thank_scroll);
        contentView = findViewById(R.id.special_thank_content);
        animView = findViewById(R.id.special_thank_anim);
        contentView.setOnClickListener(new ThankViewClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        animView.clearAnimation();
        super.onDetachedFromWindow();
    }

    public void handleClick() {
        if (animView.getAnimation() != null && !animView.getAnimation().hasEnded()) {
            animView.clearAnimation();
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    public static View getContentView(SpecialThankView v) {
        return v.contentView;
    }

    public static ScrollView getScrollView(SpecialThankView v) {
        return v.scrollView;
    }

    public static View getAnimView(SpecialThankView v) {
        return v.animView;
    }

    public static int getRemainDistance(SpecialThankView v) {
        return v.remainDistance;
    }

    public static void setRemainDistance(SpecialThankView v, int distance) {
        v.remainDistance = distance;
    }

    public static void setLastScrollY(SpecialThankView v, int y) {
        v.lastScrollY = y;
    }

    public static long getScrollDuration(SpecialThankView v) {
        return v.scrollDuration;
    }

    public static void applyScrollOffset(SpecialThankView v, int offset) {
        v.scrollView.scrollTo(0, v.lastScrollY + offset);
    }
}
