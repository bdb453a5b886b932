/*
 * Runs a 1500 ms accelerate-decelerate entrance for a SplashViewItem4. Six views are translated by
 * distances derived from the container's and each view's size, scaled by interpolatedTime, plus a
 * fixed offset. The two side panels slide 50 toward each other, and all eight animated views fade
 * in. setViews must be called first, because each frame reads sizes of the container and the
 * moving views.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.SplashViewItem4;

public class SplashItem4Animation extends Animation implements Animation.AnimationListener {
  
  final SplashViewItem4 item;
  
  /**
   * This extra distance is added to every offset even at time 0, so those views jump by 10 on the
   * first frame and end at their distance plus 10.
   */
  private float offset = 10.0f;
  
  private View leftPanel;
  private View rightPanel;
  private View topLeft;
  private View topRight;
  private View middleLeft;
  private View middleRight;
  private View lowerRight;
  private View lowerLeft;
  private View container;
  
  public SplashItem4Animation(SplashViewItem4 item) {
      super();
      this.item = item;
      setInterpolator(new AccelerateDecelerateInterpolator());
      setDuration(1500);
  }
  
  public void setViews(View leftPanel, View rightPanel,
      View topLeft, View topRight, View middleLeft, View middleRight,
      View lowerRight, View lowerLeft, View container) {
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.middleLeft = middleLeft;
    this.middleRight = middleRight;
    this.lowerRight = lowerRight;
    this.lowerLeft = lowerLeft;
    this.container = container;
  }
  
  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
  
    // The math is integer until the multiply. A container height of 400 and a topLeft height of
    // 100 give 300/2 + 100 = 250, so topLeft ends at -260 on Y.
    float on = (((container.getHeight() - topLeft.getHeight()) / 2)
        + topLeft.getHeight()) * interpolatedTime;
    item.onChildVisibilityChanged(topLeft, true);
    ViewAnimCompat.setTranslationY(topLeft, -on - offset);
    ViewAnimCompat.setAlpha(topLeft, 1.0f * interpolatedTime);
    
    // Only half of topRight's width is added here. A container width of 300 and a topRight width
    // of 100 give 100 + 50 = 150, ending at -160 on X.
    float tr = (((container.getWidth() - topRight.getWidth()) / 2)
        + topRight.getWidth() / 2) * interpolatedTime;
    item.onChildVisibilityChanged(topRight, true);
    ViewAnimCompat.setTranslationX(topRight, -tr - offset);
    ViewAnimCompat.setAlpha(topRight, 1.0f * interpolatedTime);
    
    // topRight also gets a Y translation, so it moves left and down together. Its alpha is set
    // again to the same value.
    float ty = (((container.getHeight() - topRight.getHeight()) / 2)
        + topRight.getHeight()) * interpolatedTime;
    item.onChildVisibilityChanged(topRight, true);
    ViewAnimCompat.setTranslationY(topRight, ty + offset);
    ViewAnimCompat.setAlpha(topRight, 1.0f * interpolatedTime);
    
    float ml = (((container.getHeight() - middleLeft.getHeight()) / 2)
        + middleLeft.getHeight()) * interpolatedTime;
    item.onChildVisibilityChanged(middleLeft, true);
    ViewAnimCompat.setTranslationY(middleLeft, ml + offset);
    ViewAnimCompat.setAlpha(middleLeft, 1.0f * interpolatedTime);
    
    // The full width is used here: container 300 and middleRight 100 give 200, so middleRight ends
    // at -210.
    float mr = (((container.getWidth() - middleRight.getWidth()) / 2)
        + middleRight.getWidth()) * interpolatedTime;
    item.onChildVisibilityChanged(middleRight, true);
    ViewAnimCompat.setTranslationX(middleRight, -mr - offset);
    ViewAnimCompat.setAlpha(middleRight, 1.0f * interpolatedTime);
    
    float lor = (((container.getWidth() - lowerRight.getWidth()) / 2)
        + lowerRight.getWidth()) * interpolatedTime;
    item.onChildVisibilityChanged(lowerRight, true);
    // lowerRight moves in positive X, the opposite way from middleRight, ending at its distance
    // plus 10.
    ViewAnimCompat.setTranslationX(lowerRight, lor + offset);
    ViewAnimCompat.setAlpha(lowerRight, 1.0f * interpolatedTime);
    
    float ll = ((container.getHeight() - lowerLeft.getHeight()) / 2
        + lowerLeft.getHeight()) * interpolatedTime;
    item.onChildVisibilityChanged(lowerLeft, true);
    // lowerLeft uses the same vertical formula as topLeft and moves upward by it plus 10.
    ViewAnimCompat.setTranslationY(lowerLeft, -ll - offset);
    ViewAnimCompat.setAlpha(lowerLeft, 1.0f * interpolatedTime);
    
    item.onChildVisibilityChanged(leftPanel, true);
    ViewAnimCompat.setTranslationX(leftPanel, 50.0f * interpolatedTime);
    ViewAnimCompat.setAlpha(leftPanel, 1.0f * interpolatedTime);
    
    item.onChildVisibilityChanged(rightPanel, true);
    ViewAnimCompat.setTranslationX(rightPanel, -50.0f * interpolatedTime);
    ViewAnimCompat.setAlpha(rightPanel, 1.0f * interpolatedTime);
    
    super.applyTransformation(interpolatedTime, t);
    
  }
  
  @Override
  public void onAnimationStart(Animation animation) { }
  
  @Override
  public void onAnimationEnd(Animation animation) { }
  
  @Override
  public void onAnimationRepeat(Animation animation) { }
  
}
