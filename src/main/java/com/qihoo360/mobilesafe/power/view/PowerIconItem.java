/*
 * Shows an icon with a title, flips the icon around its vertical axis when it is switched to a new
 * index, and shrinks while pressed. switchIcon passes the index, icon url and resource id to an
 * IconSwitchListener on the animator. The static accessors let that helper reach the icon view and
 * update currentIndex and animating.
 */
package com.qihoo360.mobilesafe.power.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.IconSwitchListener;
import unnamed.PropertyAnimator;

public class PowerIconItem extends LinearLayout {

    private ImageView icon;
    private TextView title;
    private boolean  animating = false;
    private int  currentIndex = 0;

    public PowerIconItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children to this layout, so findViewById
        // in initViews can find them.
        inflate(context, R.layout.power_iconitem, this);
        initViews();
    }

    private void initViews() {
        icon = (ImageView) findViewById(R.id.power_icon);
        title = (TextView) findViewById(R.id.power_title);
    }

    public void switchIcon(final int index, final String iconurl, final int rid) {
        // currentIndex changes only through setCurrentIndex, so a second call with the same new
        // index before that update starts another flip.
        if (currentIndex != index) {
            animating = true;
            icon.clearAnimation();
            PropertyAnimator animator = PropertyAnimator.ofFloat(icon,
                    "rotationY", new float[] { 0.0f, 90, 0 }).setDuration(1000);
            animator.addListener(new IconSwitchListener(this, index, iconurl, rid));
            animator.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                ScaleAnimation downAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                downAnimation.setDuration(300);
                // setFillAfter keeps the view at 90 percent size while the finger stays down,
                // until ACTION_UP or ACTION_CANCEL starts the reverse animation.
                downAnimation.setFillAfter(true);
                downAnimation.setInterpolator(new OvershootInterpolator());
                this.startAnimation(downAnimation);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                ScaleAnimation upAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                upAnimation.setDuration(200);
                upAnimation.setFillAfter(true);
                upAnimation.setInterpolator(new OvershootInterpolator(5));
                this.startAnimation(upAnimation);
                break;
        }
        // Returning the superclass result keeps normal click handling; the scale animations only
        // add visual feedback.
        return super.onTouchEvent(event);
    }

    public static ImageView getIconView(PowerIconItem item) {
        return item.icon;
    }

    public static void setCurrentIndex(PowerIconItem item, int index) {
        item.currentIndex = index;
    }

    public static void setAnimating(PowerIconItem item, boolean animating) {
        item.animating = animating;
    }
}
