/*
 * Animation that steps an integer level from startLevel to targetLevel and passes each frame's
 * value to the menu's value listener. It installs its own animation listener when initialized.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.sysclear.view.SysClearCacheMenu;

public class MenuProgressAnimation extends Animation {
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Installed on every initialize, this replaces any listener that callers set before.
		super.setAnimationListener(new MenuProgressAnimationListener(this));
	}

	final SysClearCacheMenu menu;

	public MenuProgressAnimation(SysClearCacheMenu menu2) {
		super();
		menu = menu2;
	}

	int targetLevel = 0;
	int startLevel = 0;

	public void setTargetLevel(int i) {
		if (targetLevel < 1) {
			targetLevel = 1;
		}
		targetLevel = i;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// The cast truncates toward zero. With start 0 and target 50, time 0.5 gives 25 and time
		// 0.99 gives 49.
		final int newLevel = (int) (startLevel + (targetLevel - startLevel)
				* interpolatedTime);
		SysClearCacheMenu.getValueListener(menu).onValueChanged(newLevel);

	}

}
