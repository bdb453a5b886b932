/*
 * Listener for the state menu's slide-in animation. It makes the menu visible as the animation
 * starts, so the menu is seen while it slides in; end and repeat need no work.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class SlideInListener implements Animation.AnimationListener{
	final SoftDownTaskAdapter adapter;
	final ViewHolder2 holder;
	
	SlideInListener(SoftDownTaskAdapter adapter,ViewHolder2 holder){
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	/**
	 * The VISIBLE state set here is also what getView later reads to tell that the menu is already
	 * open, so it does not slide in again.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		holder.stateMenu.setVisibility(View.VISIBLE);
	}
}
