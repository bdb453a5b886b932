/*
 * Runs a 1500 ms accelerate-decelerate entrance for a SplashViewItem3. The center view scales and
 * fades from startValue to endValue, and the left view shrinks from full size to 70 percent. The
 * top and bottom views slide 50 in opposite directions while fading in. setValues and setViews
 * should be called before the animation starts, since every frame passes the views and values to
 * the item and ViewAnimCompat.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.SplashViewItem3;

public class SplashItem3Animation extends Animation implements Animation.AnimationListener {
  
  final SplashViewItem3 item;
  
  private float startValue;
  private float endValue;
  private float extraValue;
  
  private View topView;
  private View bottomView;
  private View centerView;
  private View leftView;
  private View rightView;
  private View footerView;
  
  
  public SplashItem3Animation(SplashViewItem3 item) {
    super();
    this.item = item;
    // With these zero defaults, the center view stays at scale 0 and alpha 0 on every frame until
    // setValues supplies other numbers.
    this.startValue = 0;
    this.endValue = 0;
    this.extraValue = 0;
    setInterpolator(new AccelerateDecelerateInterpolator());
    setDuration(1500);
  }
  
  public void setValues(float startValue, float endValue, float footerValue) {
    this.startValue = startValue;
    this.endValue = endValue;
    this.extraValue = footerValue;
  }
  
  public void setViews(View topView, View bottomView, View centerView,
      View leftView, View rightView, View footerView) {
    this.topView = topView;
    this.bottomView = bottomView;
    this.centerView = centerView;
    this.leftView = leftView;
    this.rightView = rightView;
    this.footerView = footerView;
  }
  
  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    
    // This is linear interpolation. With startValue 0.5 and endValue 1, the center view is at 0.75
    // for both scale and alpha at time 0.5.
    float added = (endValue - startValue);
    float y = startValue + added * interpolatedTime;
    
    
    item.onChildVisibilityChanged(centerView, true);
    ViewAnimCompat.setScaleX(centerView, y);
    ViewAnimCompat.setScaleY(centerView, y);
    // The same interpolated value drives alpha, so values above 1 or below 0 are passed on as they
    // are.
    ViewAnimCompat.setAlpha(centerView, y);
    
    // z goes from 1 at time 0 to 0.7 at time 1, and is 0.85 at time 0.5.
    float z = (1.0f + -0.3f * interpolatedTime);
    
    item.onChildVisibilityChanged(leftView, true);
    ViewAnimCompat.setScaleX(leftView, z);
    ViewAnimCompat.setScaleY(leftView, z);
    
    item.onChildVisibilityChanged(topView, true);
    item.onChildVisibilityChanged(bottomView, true);
    ViewAnimCompat.setTranslationX(topView, 50.0f * interpolatedTime);
    ViewAnimCompat.setAlpha(topView, 1.0f * interpolatedTime);
    ViewAnimCompat.setTranslationX(bottomView, -50.0f * interpolatedTime);
    ViewAnimCompat.setAlpha(bottomView, 1.0f * interpolatedTime);
    
    super.applyTransformation(interpolatedTime, t);
  }
  
  @Override
  public void onAnimationStart(Animation animation) { }
  
  @Override
  public void onAnimationEnd(Animation animation) { }
  
  @Override
  public void onAnimationRepeat(Animation animation) { }
  
}
