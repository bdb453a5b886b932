/*
 * Animation that moves a float progress value between bounds clamped to 0..100 and pushes each
 * changed value into the progress view. Setting the start value also pushes it at once, so the
 * view jumps to the start before the animation runs. Static setters give access to the private
 * bounds, and the handler passed to the public constructor is not kept.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.sysclear.view.SysClearProgress;

public class ProgressFloatAnimation extends Animation {
	final SysClearProgress progress;
	private float fromValue = 0;
	private float toValue = 0;
	private float currentValue = 0;

	private ProgressFloatAnimation(SysClearProgress progress2) {
		super();
		progress = progress2;
	}

	public ProgressFloatAnimation(SysClearProgress progress2, ScaleInHandler handler) {
		this(progress2);
	}

	public static void setFromValue(ProgressFloatAnimation animation, float floatValue) {
		animation.setFromValue(floatValue);
	}

	public static void setToValue(ProgressFloatAnimation animation, float floatValue) {
		animation.setToValue(floatValue);
	}

	private void setFromValue(float floatValue) {
		if (floatValue < 0) {
			floatValue = 0;
		} else if (floatValue > 100) {
			floatValue = 100;
		}

		fromValue = floatValue;
		currentValue = floatValue;

		SysClearProgress.setProgressValue(progress, fromValue);
	}

	private void setToValue(float floatValue) {
		if (floatValue < 0) {
			floatValue = 0;
		} else if (floatValue > 100) {
			floatValue = 100;
		}

		toValue = floatValue;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		// No truncation here, unlike the percent text: going from 20 to 80, time 0.25 gives 35.0.
		final float newValue = (fromValue + (toValue - fromValue)
				* interpolatedTime);
		// The float comparison is exact, so a repeated frame time skips the update.
		if (currentValue != newValue) {
			currentValue = newValue;
			SysClearProgress.setProgressValue(progress, newValue);
		}
	}
}
