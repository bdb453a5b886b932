/*
 * Runs a 500 ms entrance with an accelerate-decelerate curve for a SplashViewItem1. setViews must
 * be called before the animation runs, because each frame reads widths and heights of the views.
 * On every frame all six views are marked visible through the item and all fade in from alpha 0 to
 * 1. The side views slide 50 toward each other, the top and center views grow from scale 0 to full
 * size, and the two logos move apart and upward. The listener callbacks are empty.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.SplashViewItem1;

public class SplashItem1Animation extends Animation implements Animation.AnimationListener {
  
  final SplashViewItem1 item;
  private View leftView;
  private View rightView;
  private View leftLogo;
  private View rightLogo;
  private View topView;
  private View centerView;
  
  public SplashItem1Animation(SplashViewItem1 item) {
    super();
    this.item = item;
    setInterpolator(new AccelerateDecelerateInterpolator());
    setDuration(500);
  }
  
  public void setViews(View leftView, View rightView, View leftLogo, View rightLogo,
      View topView, View centerView) {
    this.leftView = leftView;
    this.rightView = rightView;
    this.leftLogo = leftLogo;
    this.rightLogo = rightLogo;
    this.topView = topView;
    this.centerView = centerView;
  }
  
  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    
    // This runs on every frame, not once, so the item gets the same true notification repeatedly.
    item.onChildVisibilityChanged(leftView, true);
    item.onChildVisibilityChanged(rightView, true);
    item.onChildVisibilityChanged(topView, true);
    item.onChildVisibilityChanged(centerView, true);
    item.onChildVisibilityChanged(leftLogo, true);
    item.onChildVisibilityChanged(rightLogo, true);
    
    // interpolatedTime runs from 0 to 1, so at 0.5 the left view sits 25 to the right at half
    // opacity.
    ViewAnimCompat.setTranslationX(leftView, 50.0f * interpolatedTime);
    ViewAnimCompat.setAlpha(leftView, 1.0f * interpolatedTime);
    
    ViewAnimCompat.setTranslationX(rightView, -50.0f * interpolatedTime);
    ViewAnimCompat.setAlpha(rightView, 1.0f * interpolatedTime);
    
    ViewAnimCompat.setScaleX(topView, 1.0f * interpolatedTime);
    ViewAnimCompat.setScaleY(topView, 1.0f * interpolatedTime);
    ViewAnimCompat.setAlpha(topView, 1.0f * interpolatedTime);
    
    ViewAnimCompat.setScaleX(centerView, 1.0f * interpolatedTime);
    ViewAnimCompat.setScaleY(centerView, 1.0f * interpolatedTime);
    ViewAnimCompat.setAlpha(centerView, 1.0f * interpolatedTime);
    
    // Integer division happens before scaling. A 101-wide logo ends at -50 on X, and with a center
    // height of 80 both logos end 40 up.
    ViewAnimCompat.setTranslationX(leftLogo, -(leftLogo.getWidth() / 2) * interpolatedTime);
    ViewAnimCompat.setTranslationY(leftLogo, -(centerView.getHeight() / 2) * interpolatedTime);
    ViewAnimCompat.setAlpha(leftLogo, 1.0f * interpolatedTime);
    
    ViewAnimCompat.setTranslationX(rightLogo, (rightLogo.getWidth() / 2) * interpolatedTime);
    ViewAnimCompat.setTranslationY(rightLogo, -(centerView.getHeight() / 2) * interpolatedTime);
    ViewAnimCompat.setAlpha(rightLogo, 1.0f * interpolatedTime);
    
    
    super.applyTransformation(interpolatedTime, t);

  }

  @Override
  public void onAnimationStart(Animation animation) { }

  @Override
  public void onAnimationEnd(Animation animation) { }

  @Override
  public void onAnimationRepeat(Animation animation) { }

}
