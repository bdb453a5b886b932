/*
 * RelativeLayout base for splash pages; both hooks do nothing here, so each subclass overrides
 * only what it needs.
 */
package com.qihoo360.mobilesafe;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class SplashViewItemBase extends RelativeLayout
{
    public SplashViewItemBase(Context context)
    {
        super(context);
    }

    public void startEntrance(){}
    
    public void onChildVisibilityChanged(View child, boolean bShow) {}
}
