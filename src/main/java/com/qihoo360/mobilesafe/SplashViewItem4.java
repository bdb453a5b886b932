package com.qihoo360.mobilesafe;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.SplashItem4Animation;

/**
 * Splash page built from splash_view_item4: six tool icons in the corners and at the sides of a
 * container. Views are found once, after inflation.
 */
public class SplashViewItem4 extends SplashViewItemBase
{
    private TextView titleLeftTop;
    
    private LinearLayout titleRightBottom;
    
    private ImageView topLeft;
    
    private ImageView topRight;
    
    private ImageView middleLeft;
    
    private ImageView middleRight;
    
    private ImageView lowerRight;
    
    private ImageView lowerLeft;
    
    private RelativeLayout container;
    
    public SplashViewItem4(Context context)
    {
        super(context);
        inflate(context, R.layout.splash_view_item4, this);
        titleLeftTop = (TextView) findViewById(R.id.splash_view_item4_title_lefttop);
        titleRightBottom = (LinearLayout) findViewById(R.id.splash_view_item4_title_rightbottom);
        topLeft = (ImageView) findViewById(R.id.splash_view_item4_topleft);
        topRight = (ImageView) findViewById(R.id.splash_view_item4_topright);
        middleLeft = (ImageView) findViewById(R.id.splash_view_item4_middleleft);
        middleRight = (ImageView) findViewById(R.id.splash_view_item4_middleright);
        lowerRight = (ImageView) findViewById(R.id.splash_view_item4_lowerright);
        lowerLeft = (ImageView) findViewById(R.id.splash_view_item4_lowerleft);
        container = (RelativeLayout) findViewById(R.id.splash_view_item4_container);
    }
    
    @Override
    public void startEntrance()
    {
        SplashItem4Animation anim = new SplashItem4Animation(this);
        anim.setViews(titleLeftTop, titleRightBottom, topLeft, topRight, middleLeft, middleRight,
            lowerRight, lowerLeft, container);
        setAnimation(anim);
        
        startAnimation(anim);
        super.startEntrance();
    }
}
