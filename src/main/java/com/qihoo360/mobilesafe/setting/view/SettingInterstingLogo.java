package com.qihoo360.mobilesafe.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import unnamed.LogoHandler;
import unnamed.LogoScaleAnimation;
import unnamed.StateCallback;

/**
 * The logo of the about view: a click grows it (or shrinks it back) and reports the new state
 * to the listener once the scale has run.
 */
public class SettingInterstingLogo extends ImageView implements View.OnClickListener {

    private StateCallback changeListener;
    private Animation.AnimationListener animationListener;
    private boolean animating;
    private boolean enlarged;
    private float currentScale = 1f;

    public SettingInterstingLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        new LogoHandler(this).sendEmptyMessage(0);
    }

    public void setOnChangeLisener(StateCallback listener) {
        changeListener = listener;
    }

    public void onClick(View v) {
        if (animating) {
            return;
        }
        float from = enlarged ? 1.5f : 1f;
        float to = enlarged ? 1f : 1.5f;
        LogoScaleAnimation animation = new LogoScaleAnimation(this, from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(animationListener);
        startAnimation(animation);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (animating) {
            animating = false;
            enlarged = currentScale > 1f;
            if (changeListener != null) {
                changeListener.onStateChanged(enlarged);
            }
        }
    }

    public static void setAnimating(SettingInterstingLogo logo, boolean animating) {
        logo.animating = animating;
    }

    public static void setAnimationListener(SettingInterstingLogo logo, Animation.AnimationListener listener) {
        logo.animationListener = listener;
    }

    public static void updateScale(SettingInterstingLogo logo, float scaleX, float scaleY) {
        logo.currentScale = scaleX;
    }
}
