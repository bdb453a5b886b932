/*
 * Animation listener that shows both child views of a SplashViewItemSoft1 as soon as the animation
 * starts. The end and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo360.mobilesafe.SplashViewItemSoft1;

public class SoftItemShowListener implements Animation.AnimationListener {
  
  final SplashViewItemSoft1 item;
  
  public SoftItemShowListener(SplashViewItemSoft1 item) {
    this.item = item;
  }
  
  @Override
  public void onAnimationStart(Animation animation) {
    // Setting visibility at start rather than end lets the views be seen while the animation
    // plays.
    SplashViewItemSoft1.getFirstView(item).setVisibility(View.VISIBLE);
    SplashViewItemSoft1.getSecondView(item).setVisibility(View.VISIBLE);
  }
  
  @Override
  public void onAnimationEnd(Animation animation) { }
  
  @Override
  public void onAnimationRepeat(Animation animation) { }
  
}
