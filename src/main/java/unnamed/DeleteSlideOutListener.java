package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo360.mobilesafe.softmgr.SoftDownLoad;

/**
 * Runs the delete of a running task after its menu has slid out: the menu is hidden and the
 * service is asked (202) to cancel the task and delete its file; the service's delete broadcast
 * then takes the row out of the list.
 */
class DeleteSlideOutListener implements Animation.AnimationListener {
	final DeleteClickListener2 parent;

	DeleteSlideOutListener(DeleteClickListener2 listener) {
		this.parent = listener;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		parent.holder.stateMenu.setVisibility(View.GONE);
		SoftDownLoad.sendInstallErrorOf(parent.adapter.downLoad, parent.task.id);
	}
}
