/*
 * Runs a 1500 ms accelerate-decelerate entrance for a SplashViewItem2. setViews must come first,
 * since each frame reads the panels' widths. Every frame marks the four views visible, slides the
 * two panels in from opposite sides slightly past their rest position, and moves the left and
 * right views 50 toward each other. All four fade in from transparent.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.SplashViewItem2;

public class SplashItem2Animation extends Animation implements Animation.AnimationListener {
  
  final SplashViewItem2 item;
  private View leftView;
  private View rightView;
  private View leftPanel;
  private View rightPanel;
  
  public SplashItem2Animation(SplashViewItem2 item) {
    super();
    this.item = item;
    setInterpolator(new AccelerateDecelerateInterpolator());
    setDuration(1500);
  }
  
  public void setViews(View leftView, View rightView, View leftPanel, View rightPanel) {
    this.leftView = leftView;
    this.rightView = rightView;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
  }
  
  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    
    item.onChildVisibilityChanged(leftPanel, true);
    item.onChildVisibilityChanged(rightPanel, true);
    item.onChildVisibilityChanged(leftView, true);
    item.onChildVisibilityChanged(rightView, true);
   
    // The left panel goes from -width at time 0 to width/5 at time 1. For width 100 that is -100
    // to 20, crossing 0 at about time 0.83.
    ViewAnimCompat.setTranslationX(leftPanel,
        (leftPanel.getWidth() + (leftPanel.getWidth()  / 5)) * interpolatedTime
            - leftPanel.getWidth());
    ViewAnimCompat.setAlpha(leftPanel, 1.0f * interpolatedTime);
    
    // This mirrors the left panel: from +width to -width/5, so a 100-wide panel moves from 100 to
    // -20.
    ViewAnimCompat.setTranslationX(rightPanel,
        rightPanel.getWidth() - (rightPanel.getWidth() + (rightPanel.getWidth() / 5)) * interpolatedTime );
    ViewAnimCompat.setAlpha(rightPanel, 1.0f * interpolatedTime);
    
    ViewAnimCompat.setTranslationX(leftView, 50.0f * interpolatedTime);
    ViewAnimCompat.setAlpha(leftView, 1.0f * interpolatedTime);
    
    ViewAnimCompat.setTranslationX(rightView, -50.0f * interpolatedTime);
    ViewAnimCompat.setAlpha(rightView, 1.0f * interpolatedTime);
    
    super.applyTransformation(interpolatedTime, t);
    
  }
  
  @Override
  public void onAnimationStart(Animation animation) { }
  
  @Override
  public void onAnimationEnd(Animation animation) { }
  
  @Override
  public void onAnimationRepeat(Animation animation) { }
  
}
