/*
 * Finishes a retry once the menu has slid out. It hides the menu and resets the task's progress
 * and current size to 0. It then sends an install error and a task completion for that task
 * through SoftDownLoad.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo360.mobilesafe.softmgr.SoftDownLoad;

class MenuHideListener implements Animation.AnimationListener {

    final RetryClickListener parent;

    MenuHideListener(RetryClickListener listener) {
        this.parent = listener;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE is set only at the end so the slide stays visible while it runs; afterwards
        // getView's visibility check sees the menu as closed.
        parent.holder.menu.setVisibility(View.GONE);
        parent.task.progress = 0;
        parent.task.currentSize = 0;
        SoftDownLoad.sendInstallErrorOf(parent.adapter.downLoad, parent.task.id);
        SoftDownLoad.sendTaskCompleteOf(parent.adapter.downLoad, parent.task);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
