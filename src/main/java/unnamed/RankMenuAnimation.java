/*
 * Moves the rank menu's indicator line from startValue to targetValue by linear interpolation,
 * passing each frame's offset to the indicator through setLineOffset.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.detect.view.DetectRankMenu;

public class RankMenuAnimation extends Animation {

	int targetValue;
	int startValue;
	final DetectRankMenu menu;

	public RankMenuAnimation(DetectRankMenu detectrankmenu) {
		super();
		targetValue = 0;
		startValue = 0;
		menu = detectrankmenu;
	}

	@Override
	public void initialize(int i, int j, int k, int l) {
		super.initialize(i, j, k, l);
		// A new RankMenuAnimationListener is attached on every initialize, replacing any listener
		// set before.
		setAnimationListener(new RankMenuAnimationListener(this));
	}

	public void setTargetValue(int i) {
		if (targetValue < 1)
			targetValue = 1;
		targetValue = i;
	}

	@Override
	protected void applyTransformation(float f, Transformation transformation) {
		super.applyTransformation(f, transformation);
		// Example: start 0, target 200 and f 0.5 give 0 + 200 * 0.5 = 100; the cast truncates
		// fractional offsets.
		int i = (int) ((float) startValue + (float) (targetValue - startValue) * f);
		DetectRankMenu.getIndicator(menu).setLineOffset(i);
	}
}
