/*
 * Animation listener that hides both child views of a SplashViewItemSoft1 as soon as the animation
 * starts. The end and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo360.mobilesafe.SplashViewItemSoft1;

public class SoftItemHideListener implements Animation.AnimationListener {
  
  final SplashViewItemSoft1 item;
  
  public SoftItemHideListener(SplashViewItemSoft1 item) {
    this.item = item;
  }
  
  @Override
  public void onAnimationStart(Animation animation) {
    // INVISIBLE hides the views but keeps their layout space, unlike GONE.
    SplashViewItemSoft1.getFirstView(item).setVisibility(View.INVISIBLE);
    SplashViewItemSoft1.getSecondView(item).setVisibility(View.INVISIBLE);
  }
  
  @Override
  public void onAnimationEnd(Animation animation) { }
  
  @Override
  public void onAnimationRepeat(Animation animation) { }
  
}
