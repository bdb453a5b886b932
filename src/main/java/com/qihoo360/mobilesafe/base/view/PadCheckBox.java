package com.qihoo360.mobilesafe.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.CheckBoxToggleAnimation;
import unnamed.PadCheckBoxListener;

/**
 * On/off switch drawn as a track with a knob. A tap toggles it: the "on" look fades in or out
 * through CheckBoxToggleAnimation, the listener hears the change at once and onToggleFinished
 * when the fade ends.
 */
public class PadCheckBox extends View implements View.OnClickListener, Animation.AnimationListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    /** How much of the "on" look is drawn: 1 checked, 0 unchecked, between while fading. */
    private float animatedAlpha;
    private PadCheckBoxListener listener;

    public static void setAnimatedAlpha(PadCheckBox checkBox, float alpha) {
        checkBox.animatedAlpha = alpha;
    }

    public PadCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnCheckedChangeListener(PadCheckBoxListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the state without animation and without telling the listener.
     */
    public void setChecked(boolean checked) {
        clearAnimation();
        this.checked = checked;
        animatedAlpha = checked ? 1 : 0;
        invalidate();
    }

    public void toggle() {
        checked = !checked;
        CheckBoxToggleAnimation animation = new CheckBoxToggleAnimation(this);
        CheckBoxToggleAnimation.setStartAlpha(animation, animatedAlpha);
        CheckBoxToggleAnimation.setEndAlpha(animation, checked ? 1 : 0);
        animation.setAnimationListener(this);
        startAnimation(animation);
        if (listener != null)
            listener.onCheckedChanged(this, checked, true);
    }

    @Override
    public void onClick(View v) {
        toggle();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animatedAlpha = checked ? 1 : 0;
        invalidate();
        if (listener != null)
            listener.onToggleFinished();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (64 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(getResources().getColor(R.color.grey));
        paint.setAlpha(255);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(getResources().getColor(R.color.txt_blue));
        paint.setAlpha((int) (255 * animatedAlpha));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setAlpha(255);
        float x = h / 2 + (w - h) * animatedAlpha;
        canvas.drawCircle(x, h / 2, h / 2 - 3, paint);
    }
}
