/*
 * Mirrors an animation's lifecycle into the owner's animating flag: start sets it true and end
 * sets it false, while repeats leave it untouched.
 */
package unnamed;

import android.view.animation.Animation;

class AnimatingFlagListener implements Animation.AnimationListener {
	
	final AnimationHelper owner;
	
	AnimatingFlagListener(AnimationHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		owner.setAnimating(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.setAnimating(false);
	}

}
