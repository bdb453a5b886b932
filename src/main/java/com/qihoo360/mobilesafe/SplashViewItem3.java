/*
 * Splash page with titles, a shield, a screen and two virus images, looked up once by id after
 * inflation. startEntrance collapses the shield and then runs SplashItem3Animation, configured
 * with three float values, over all six views.
 */
package com.qihoo360.mobilesafe;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.SplashItem3Animation;
import unnamed.ViewAnimCompat;

public class SplashViewItem3 extends SplashViewItemBase
{
    private TextView titleLeftTop;
    
    private LinearLayout titleRightBottom;
    
    private ImageView shield;
    
    private ImageView screen;
    
    private ImageView virusLeft;
    
    private ImageView virusRight;
    
    public SplashViewItem3(Context context)
    {
        super(context);
        // findViews must follow inflate, since the ids exist only once the layout is added to this
        // view.
        inflate(context, R.layout.splash_view_item3, this);
        findViews();
    }
    
    private void findViews()
    {
        titleLeftTop = (TextView) findViewById(R.id.splash_view_item3_title_lefttop);
        titleRightBottom = (LinearLayout) findViewById(R.id.splash_view_item3_title_rightbottom);
        shield = (ImageView) findViewById(R.id.splash_view_item3_shield);
        screen = (ImageView) findViewById(R.id.splash_view_item3_screen);
        virusLeft = (ImageView) findViewById(R.id.splash_view_item3_vrius_left);
        virusRight = (ImageView) findViewById(R.id.splash_view_item3_vrius_right);
    }
    
    @Override
    public void startEntrance()
    {
        // The shield starts at scale 0, where the animation's first frame puts it, so a repeated
        // entrance grows it from nothing again.
        ViewAnimCompat.setScaleX(shield, 0.0f);
        ViewAnimCompat.setScaleY(shield, 0.0f);
        
        
        // A fresh animation each time; setValues and setViews both run before it is attached and
        // started.
        SplashItem3Animation anim = new SplashItem3Animation(this);
        anim.setValues(0.0f, 1.0f, 1.0f);
        anim.setViews(titleLeftTop, titleRightBottom, shield, screen,
            virusLeft, virusRight);
        setAnimation(anim);
        
        startAnimation(anim);
        // The superclass call comes last and, in the base shown, has no effect.
        super.startEntrance();
    }
}
