/*
 * Makes the owning PadExpandView's content view visible (0 is View.VISIBLE) as soon as an
 * animation starts, so it shows throughout. Repeat and end do nothing.
 */
package unnamed;

import android.view.animation.Animation;

class ShowOnStartListener implements Animation.AnimationListener {

    final PadExpandView owner;

    ShowOnStartListener(PadExpandView padExpandView) {
        owner = padExpandView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.contentView.setVisibility(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
