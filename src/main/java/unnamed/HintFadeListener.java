package unnamed;

import android.view.animation.Animation;

/** The switcher hint has faded out: it goes back to its default text and colour. */
class HintFadeListener implements Animation.AnimationListener {
    final SwitcherHintHandler handler;

    HintFadeListener(SwitcherHintHandler handler) {
        this.handler = handler;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        SwitcherHint.restoreDefault(handler.hint);
    }
}
