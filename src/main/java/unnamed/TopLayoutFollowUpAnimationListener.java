/*
 * Decides what follows a finished icon animation on the top layout. If the icon still shows the
 * front drawable, it restarts the flip-out animation; otherwise it reports the flip as finished to
 * the flip listener, if one is set.
 */
package unnamed;

import android.view.animation.Animation;

import com.qihoo360.mobilesafe.window.PadDragWindowDetailsTopLayout;

public class TopLayoutFollowUpAnimationListener implements Animation.AnimationListener {
    final PadDragWindowDetailsTopLayout topLayout;

    public TopLayoutFollowUpAnimationListener(PadDragWindowDetailsTopLayout padDragWindowDetailsTopLayout) {
        this.topLayout = padDragWindowDetailsTopLayout;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // The comparison is by identity, so only the exact front drawable object counts as the
        // front.
        if (PadDragWindowDetailsTopLayout.getIconView(this.topLayout).getDrawable() == PadDragWindowDetailsTopLayout.getFrontIcon(this.topLayout)) {
            PadDragWindowDetailsTopLayout.getIconView(this.topLayout).clearAnimation();
            PadDragWindowDetailsTopLayout.getIconView(this.topLayout).startAnimation(PadDragWindowDetailsTopLayout.getFlipOutAnimation(this.topLayout));
        } else if (PadDragWindowDetailsTopLayout.getFlipListener(this.topLayout) != null) {
            // When no flip listener is set, the finished event is dropped.
            PadDragWindowDetailsTopLayout.getFlipListener(this.topLayout).onFlipFinished();
        }
    }
}
