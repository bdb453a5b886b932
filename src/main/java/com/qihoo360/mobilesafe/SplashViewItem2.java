/*
 * Splash page with a title text, a title row and two rocket images, found once by id after the
 * layout is inflated. Each startEntrance places the rockets off to their sides and runs
 * SplashItem2Animation over all four views.
 */
package com.qihoo360.mobilesafe;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.SplashItem2Animation;
import unnamed.ViewAnimCompat;

public class SplashViewItem2 extends SplashViewItemBase
{
    private TextView titleLeftTop;
    
    private LinearLayout titleRightBottom;
    
    private ImageView rocketRight;
    
    private ImageView rocketLeft;

    public SplashViewItem2(Context context)
    {
        super(context);
        inflate(context, R.layout.splash_view_item2, this);
        findViews();
    }
    
    private void findViews()
    {
        titleLeftTop = (TextView) findViewById(R.id.splash_view_item2_title_lefttop);
        titleRightBottom = (LinearLayout) findViewById(R.id.splash_view_item2_title_rightbottom);
        rocketRight = (ImageView) findViewById(R.id.splash_view_item2_rocket_toright);
        rocketLeft = (ImageView) findViewById(R.id.splash_view_item2_rocket_toleft);
    }
    
    @Override
    public void startEntrance()
    {
        // Each rocket starts one width to the side it flies from, as the animation's first frame
        // places it. getWidth() is 0 before layout, which gives an offset of 0.
        ViewAnimCompat.setTranslationX(rocketRight, -rocketRight.getWidth());
        ViewAnimCompat.setTranslationX(rocketLeft, rocketLeft.getWidth());
        
        // A new animation object on every entrance, so a replay starts from its first frame.
        SplashItem2Animation anim = new SplashItem2Animation(this);
        anim.setViews(titleLeftTop, titleRightBottom, rocketRight, rocketLeft);
        // setAnimation followed by startAnimation binds the animation to this layout and starts it
        // now.
        setAnimation(anim);
        
        startAnimation(anim);
        // Called after the animation starts; the base version shown is empty.
        super.startEntrance();
    }
}
