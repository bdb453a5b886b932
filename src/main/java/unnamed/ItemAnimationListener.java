package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.view.animation.Animation;

/**
 * A tapped row of the floating window's app list has shrunk away: its app is stopped and the
 * list reloads.
 */
class ItemAnimationListener implements Animation.AnimationListener {
    final FloatAppListAdapter adapter;

    ItemAnimationListener(FloatAppListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        AppEntry3 entry = (AppEntry3) adapter.getItem(adapter.selectedPosition);
        Context context = adapter.layout.getContext();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(entry.packageName);
        adapter.layout.setAnimating(false);
        adapter.layout.reload();
    }
}
