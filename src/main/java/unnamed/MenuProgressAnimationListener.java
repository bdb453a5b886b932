package unnamed;

import android.view.animation.Animation;

/**
 * When the menu's move ends, the level it reached is where the next move starts.
 */
public class MenuProgressAnimationListener implements Animation.AnimationListener {
	final MenuProgressAnimation animation;

	public MenuProgressAnimationListener(MenuProgressAnimation animation) {
		this.animation = animation;
	}

	@Override
	public void onAnimationStart(Animation a) {
	}

	@Override
	public void onAnimationRepeat(Animation a) {
	}

	@Override
	public void onAnimationEnd(Animation a) {
		animation.startLevel = animation.targetLevel;
	}
}
