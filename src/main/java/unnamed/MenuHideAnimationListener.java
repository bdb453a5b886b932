package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the history row's menu once it has slid out.
 */
class MenuHideAnimationListener implements Animation.AnimationListener {
	final DownLoadHistoryAdapter adapter;
	final ViewHolder holder;

	MenuHideAnimationListener(DownLoadHistoryAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		holder.menu.setVisibility(View.GONE);
	}
}
