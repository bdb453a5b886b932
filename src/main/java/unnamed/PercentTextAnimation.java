/*
 * Animation that counts a percentage between two bounds clamped to 0..100 and writes it, for
 * example as "42%", into the progress view's percent label. The label is written only when the
 * whole-number value changes. Static setters let callers set the private bounds, and the handler
 * passed to the public constructor is not kept.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.sysclear.view.SysClearProgress;

public class PercentTextAnimation extends Animation {

	final SysClearProgress progress;

	private PercentTextAnimation(SysClearProgress progress) {
		super();
		this.progress = progress;
	}

	public PercentTextAnimation(SysClearProgress progress, ScaleInHandler handler) {
		this(progress);
	}

	private float fromValue = 0;
	private float toValue = 0;
	private float currentValue = 0;

	public static void setFromValue(PercentTextAnimation animation, float floatValue) {
		animation.setFromValue(floatValue);
	}

	public static void setToValue(PercentTextAnimation animation, float floatValue) {
		animation.setToValue(floatValue);
	}

	private void setFromValue(float floatValue) {
		// Clamping example: -5 becomes 0 and 130 becomes 100.
		if (floatValue < 0) {
			floatValue = 0;
		} else if (floatValue > 100) {
			floatValue = 100;
		}

		fromValue = floatValue;
		// Seeding currentValue with the start value means a frame that produces that same value
		// skips the text update.
		currentValue = floatValue;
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

		// Truncated to an int: going from 10 to 20, time 0.35 gives 13.5, which is shown as 13%.
		final int newValue = (int) (fromValue + (toValue - fromValue)
				* interpolatedTime);
		// The label is set only when the displayed number changes.
		if (currentValue != newValue) {
			currentValue = newValue;
			// The null check covers a progress view that has no percent label.
			if (SysClearProgress.getPercentTextView(progress) != null) {
				SysClearProgress.getPercentTextView(progress).setText(newValue + "%");
			}
		}
	}
}
