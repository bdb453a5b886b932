package unnamed;

import android.view.animation.Animation;

/** Once the indicator has moved, the next move starts from where it stopped. */
class RankMenuAnimationListener implements Animation.AnimationListener {

    final RankMenuAnimation animation;

    RankMenuAnimationListener(RankMenuAnimation animation) {
        this.animation = animation;
    }

    public void onAnimationStart(Animation a) {
    }

    public void onAnimationRepeat(Animation a) {
    }

    public void onAnimationEnd(Animation a) {
        animation.startValue = animation.targetValue;
    }
}
