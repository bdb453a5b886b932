package com.qihoo360.mobilesafe;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.SoftItemHideListener;
import unnamed.SoftItemShowListener;

/**
 * Splash page for the app center, built from splash_view_item_soft1. The picture fades in first
 * with both titles hidden; the titles appear when their own fade starts.
 */
public class SplashViewItemSoft1 extends SplashViewItemBase
{
    private TextView titleLeftTop;
    
    private LinearLayout titleRightBottom;
    
    private ImageView mainImage;
    
    public SplashViewItemSoft1(Context context)
    {
        super(context);
        inflate(context, R.layout.splash_view_item_soft1, this);
        titleLeftTop = (TextView) findViewById(R.id.splash_view_item_soft1_title_lefttop);
        titleRightBottom = (LinearLayout) findViewById(R.id.splash_view_item_soft1_title_rightbottom);
        mainImage = (ImageView) findViewById(R.id.splash_view_item_soft1_main);
    }
    
    public static View getFirstView(SplashViewItemSoft1 item)
    {
        return item.titleLeftTop;
    }
    
    public static View getSecondView(SplashViewItemSoft1 item)
    {
        return item.titleRightBottom;
    }
    
    @Override
    public void startEntrance()
    {
        Animation picture = new AlphaAnimation(0.0f, 1.0f);
        picture.setDuration(1000);
        picture.setAnimationListener(new SoftItemHideListener(this));
        mainImage.startAnimation(picture);
        
        titleLeftTop.startAnimation(titleFade(new SoftItemShowListener(this)));
        titleRightBottom.startAnimation(titleFade(null));
        super.startEntrance();
    }
    
    /**
     * Starts after the picture; without fill-before its start, and so the listener, waits for
     * the offset.
     */
    private Animation titleFade(Animation.AnimationListener listener)
    {
        Animation fade = new AlphaAnimation(0.0f, 1.0f);
        fade.setDuration(500);
        fade.setStartOffset(1000);
        fade.setFillBefore(false);
        fade.setAnimationListener(listener);
        return fade;
    }
}
