/*
 * At the end of an icon animation on the top layout, swaps the icon between its front and back
 * drawables and then starts the flip-in animation on the swapped icon.
 */
package unnamed;

import android.view.animation.Animation;

import com.qihoo360.mobilesafe.window.PadDragWindowDetailsTopLayout;

public class TopLayoutIconAnimationListener implements Animation.AnimationListener {
    final PadDragWindowDetailsTopLayout topLayout;

    public TopLayoutIconAnimationListener(PadDragWindowDetailsTopLayout padDragWindowDetailsTopLayout) {
        this.topLayout = padDragWindowDetailsTopLayout;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Identity check: any drawable other than the front object, including null, is replaced by
        // the front.
        if (PadDragWindowDetailsTopLayout.getIconView(this.topLayout).getDrawable() == PadDragWindowDetailsTopLayout.getFrontIcon(this.topLayout)) {
            PadDragWindowDetailsTopLayout.getIconView(this.topLayout).setImageDrawable(PadDragWindowDetailsTopLayout.getBackIcon(this.topLayout));
        } else {
            PadDragWindowDetailsTopLayout.getIconView(this.topLayout).setImageDrawable(PadDragWindowDetailsTopLayout.getFrontIcon(this.topLayout));
        }
        // Clears the animation that just ended so flip-in starts fresh on the view.
        PadDragWindowDetailsTopLayout.getIconView(this.topLayout).clearAnimation();
        PadDragWindowDetailsTopLayout.getIconView(this.topLayout).startAnimation(PadDragWindowDetailsTopLayout.getFlipInAnimation(this.topLayout));
    }
}
