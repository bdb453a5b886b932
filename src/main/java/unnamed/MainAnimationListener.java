package unnamed;

import android.view.animation.Animation;

import com.qihoo360.mobilesafe.index.MainScreen;

/**
 * Listener of the release animation that MainScreenTouchListener plays on a touched view. The
 * animation itself is the whole feedback, so its steps need no action.
 */
public class MainAnimationListener implements Animation.AnimationListener {

    final MainScreen screen;

    public MainAnimationListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
