package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the task row's menu once it has slid out.
 */
class SlideOutListener implements Animation.AnimationListener {
	final SoftDownTaskAdapter adapter;
	final ViewHolder2 holder;

	SlideOutListener(SoftDownTaskAdapter adapter, ViewHolder2 holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		holder.stateMenu.setVisibility(View.GONE);
	}
}
