/*
 * Makes a row's menu visible as soon as its slide-in starts, so the animation can be seen; getView
 * then treats the menu as open and does not start another slide-in.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class MenuShowListener implements Animation.AnimationListener {

    final DownLoadHistoryAdapter adapter;
    final ViewHolder holder;
    
    MenuShowListener(DownLoadHistoryAdapter adapter, ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        holder.menu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
}
