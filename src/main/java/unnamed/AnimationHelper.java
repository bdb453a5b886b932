/*
 * Builds one shared group of view animations and plays them on request: a press shrink, a release
 * spring-back, and a layout animation that zooms and fades each child of a container. Each
 * animation object is created once and reused for every view, so a listener passed to
 * startLayoutAnimation or playReleaseAnimation stays attached for later calls that pass null. The
 * fade carries an AnimatingFlagListener, which keeps the animating flag true while it runs.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

public class AnimationHelper {
	private AnimationSet animationSet;
	private AlphaAnimation fadeOut;
	private ScaleAnimation zoomOut;
	private LayoutAnimationController layoutController;
	private boolean animating = false;
	private boolean busy = false;
	private Animation.AnimationListener animationListener;
	private ScaleAnimation pressScale;
	private ScaleAnimation releaseScale;

	public AnimationHelper() {
		// The listener must exist before initAnimations runs, otherwise the fade would be given a
		// null listener.
		animationListener = new AnimatingFlagListener(this);
		initAnimations();
	}

	/**
	 * Each animation is built only while its field is still null, so a second call keeps the
	 * existing instances and their listeners.
	 */
	private void initAnimations() {
		if (pressScale == null) {
			pressScale = new ScaleAnimation(1, 0.9f, 1, 0.9f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			pressScale.setDuration(300);
			// Fill-after keeps the view at 90% size until the release animation replaces this one.
			pressScale.setFillAfter(true);
			pressScale.setInterpolator(new OvershootInterpolator());
		}
		
		if (releaseScale == null) {
			releaseScale = new ScaleAnimation(0.9f, 1, 0.9f, 1,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			releaseScale.setDuration(200);
			releaseScale.setFillAfter(true);
			releaseScale.setInterpolator(new OvershootInterpolator(5));
		}
		
		if (fadeOut == null) {
			fadeOut = new AlphaAnimation(1f, 0f);
			fadeOut.setDuration(250);
			fadeOut.setFillAfter(true);
			fadeOut.setAnimationListener(animationListener);
		}
		
		if (zoomOut == null) {
			zoomOut = new ScaleAnimation(1f, 2f, 1f, 2f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			zoomOut.setDuration(250);
			zoomOut.setFillAfter(true);

		}

		if (animationSet == null) {
			// Passing false lets each child animation keep its own interpolator instead of sharing
			// one.
			animationSet = new AnimationSet(false);
			animationSet.addAnimation(zoomOut);
			animationSet.addAnimation(fadeOut);
		}

		if (layoutController == null) {
			layoutController = new LayoutAnimationController(animationSet);
			layoutController.setOrder(LayoutAnimationController.ORDER_NORMAL);
		}
	}

	public void startLayoutAnimation(final ViewGroup container, Animation.AnimationListener listener) {
		if (null == container) {
			return;
		}
		if (null != listener) {
			zoomOut.setAnimationListener(listener);
		}
		container.clearAnimation();
		container.setLayoutAnimation(layoutController);
		container.startLayoutAnimation();
	}
	
	public void playPressAnimation(View v) {
		if (null == v) {
			return;
		}
		v.clearAnimation();
		v.startAnimation(pressScale);
	}
	
	public void playReleaseAnimation(View v, Animation.AnimationListener listener) {
		if (null == v) {
			return;
		}
		if (null != listener) {
			releaseScale.setAnimationListener(listener);
		}
		v.clearAnimation();
		v.startAnimation(releaseScale);

	}


	public boolean isAnimating() {
		return animating;
	}

	public void setAnimating(boolean animating) {
		this.animating = animating;
	}
}
