/*
 * Splash page whose layout is inflated in the constructor; its children are looked up once by id
 * and stored in fields. startEntrance hides the main background and main image, then runs
 * SplashItem1Animation over all six children.
 */
package com.qihoo360.mobilesafe;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.SplashItem1Animation;
import unnamed.ViewAnimCompat;

public class SplashViewItem1 extends SplashViewItemBase
{
    private TextView titleLeftTop;
    
    private LinearLayout titleRightBottom;
    
    private ImageView leftImage;
    
    private ImageView rightImage;
    
    private ImageView mainBackground;
    
    private ImageView mainImage;
    
    public SplashViewItem1(Context context)
    {
        super(context);
        inflate(context, R.layout.splash_view_item1, this);
        findViews();
    }
    
    private void findViews()
    {
        titleLeftTop = (TextView) findViewById(R.id.splash_view_item1_title_lefttop);
        titleRightBottom = (LinearLayout) findViewById(R.id.splash_view_item1_title_rightbottom);
        leftImage = (ImageView) findViewById(R.id.splash_view_item1_left);
        rightImage = (ImageView) findViewById(R.id.splash_view_item1_right);
        mainBackground = (ImageView) findViewById(R.id.splash_view_item1_main_bg);
        mainImage = (ImageView) findViewById(R.id.splash_view_item1_main);
    }
    
    @Override
    public void startEntrance()
    {
        // Both start fully transparent, so they stay hidden until the animation changes their
        // alpha.
        ViewAnimCompat.setAlpha(mainBackground, 0.0f);
        ViewAnimCompat.setAlpha(mainImage, 0.0f);
        
        // The animation is bound to this view and gets every child it drives before it starts.
        SplashItem1Animation anim = new SplashItem1Animation(this);
        anim.setViews(titleLeftTop, titleRightBottom, leftImage, rightImage,
            mainBackground, mainImage);
        setAnimation(anim);
        
        startAnimation(anim);
        // Runs after the animation has started; the base class method shown does nothing.
        super.startEntrance();
    }
}
