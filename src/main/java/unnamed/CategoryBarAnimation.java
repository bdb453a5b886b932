/*
 * Animation that runs for the given duration in milliseconds and, on every frame, passes the
 * interpolated time to targetBar.setAnimationProgress, so the target bar follows the animation's
 * interpolator.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.softmgr.view.CategoryBar;

public class CategoryBarAnimation extends Animation {
    
    final CategoryBar bar;
    
    private CategoryBar targetBar;
    
    public CategoryBarAnimation(CategoryBar curBar, CategoryBar targetBar, int duration) {
        this.bar = curBar;
        this.targetBar = targetBar;
        setDuration(duration);
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        this.targetBar.setAnimationProgress(interpolatedTime);
    }
}
