/*
 * Animation listener that makes the given menu visible as soon as its animation starts, so the
 * menu is on screen for the whole animation. Repeat and end events do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo360.mobilesafe.softmgr.view.SoftCenterMenu;

public class MenuAnimationListener implements Animation.AnimationListener {
    
    final SoftCenterMenu menu;
    
    public MenuAnimationListener(SoftCenterMenu menu) {
        this.menu = menu;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        this.menu.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
