/*
 * Runs a PadCheckBox toggle as a 500 ms animation that moves an alpha value linearly from a start
 * value to an end value. Each frame's value goes into the check box, followed by a redraw request.
 * Both bounds start at 0, so the static setters must run before the animation starts for anything
 * to change.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.base.view.PadCheckBox;

public class CheckBoxToggleAnimation extends Animation {

	private float startAlpha = 0.0F;
	private float endAlpha = 0.0F;
	final PadCheckBox checkBox;

	/**
	 * Public, as PadCheckBox (in another package) creates it; the static setters set its range.
	 */
	public CheckBoxToggleAnimation(PadCheckBox check) {
		checkBox = check;
	}

	public static void setStartAlpha(CheckBoxToggleAnimation instance, float alpha) {
		instance.setStartAlpha(alpha);
	}

	public static void setEndAlpha(CheckBoxToggleAnimation instance, float alpha) {
		instance.setEndAlpha(alpha);
	}

	private void setStartAlpha(float alpha) {
		startAlpha = alpha;
	}

	private void setEndAlpha(float alpha) {
		endAlpha = alpha;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		// Set before super.initialize, so any duration given earlier is replaced by 500 ms.
		setDuration(500L);
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// With start 0, end 1 and interpolatedTime 0.25, the value is 0.25.
		float curAlpha = startAlpha
				+ (endAlpha - startAlpha) * interpolatedTime;
		PadCheckBox.setAnimatedAlpha(checkBox, curAlpha);
		checkBox.postInvalidate();
	}
}
