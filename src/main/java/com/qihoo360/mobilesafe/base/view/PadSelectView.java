package com.qihoo360.mobilesafe.base.view;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import unnamed.OnDismissListener;
import unnamed.SelectItemAdapter;
import unnamed.SelectViewScaleAnimation;

/**
 * Full-screen window content that SelectWindowManager adds: a list of choices just below an anchor
 * view. A touch outside the list or the back key hides it; when the fade-out ends the dismiss
 * listener removes the window.
 */
public class PadSelectView extends FrameLayout implements Animation.AnimationListener
{
    private ListView listView;
    private OnDismissListener dismissListener;
    private boolean hiding;

    public PadSelectView(Context context, View anchor, String[] items, AdapterView.OnItemClickListener listener)
    {
        super(context);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.rgb(0xF2, 0xF4, 0xF8));
        listView.setAdapter(new SelectItemAdapter(this, context, items));
        listView.setOnItemClickListener(listener);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(anchor.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
        p.leftMargin = location[0];
        p.topMargin = location[1] + anchor.getHeight();
        addView(listView, p);
        show();
    }

    public void setOnDissmissLisener(OnDismissListener listener)
    {
        dismissListener = listener;
    }

    public void show()
    {
        hiding = false;
        setVisibility(VISIBLE);
        startScale(true);
    }

    public void hide()
    {
        hiding = true;
        startScale(false);
    }

    private void startScale(boolean fadeIn)
    {
        SelectViewScaleAnimation anim = fadeIn
                ? new SelectViewScaleAnimation(this, 1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f)
                : new SelectViewScaleAnimation(this, 1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setFadeIn(fadeIn);
        anim.setDuration(200);
        anim.setFillAfter(true);
        anim.setAnimationListener(this);
        listView.startAnimation(anim);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches the list does not take fall outside it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hide();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                hide();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The view animation reports its end from the window's handler, after the draw pass.
        if (hiding) {
            setVisibility(GONE);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
