/*
 * Handles a tap on a floating app list row by recording the row's position and playing the
 * adapter's shrink animation on that row.
 */
package unnamed;

import android.view.View;

class AppItemClickListener implements View.OnClickListener {
    final int position;
    final FloatAppListAdapter adapter;
    final View view;

    AppItemClickListener(FloatAppListAdapter adapter, int i, View view) {
        this.adapter = adapter;
        this.position = i;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while the layout's shared flag says an animation is running, and the
        // flag is set before anything else so a repeat tap is blocked.
        if (!this.adapter.layout.isAnimating()) {
            this.adapter.layout.setAnimating(true);
            this.adapter.selectedPosition = this.position;
            this.view.clearAnimation();
            this.adapter.initAnimation();
            this.view.startAnimation(this.adapter.scaleAnimation);
        }
    }
}
