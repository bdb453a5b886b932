/*
 * Plays the disk press animation when a finger goes down on a view. When the finger lifts, it
 * plays the release animation with the screen's animation listener.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.mobilesafe.index.MainScreen;

public class MainScreenTouchListener implements View.OnTouchListener {
    
    final MainScreen screen;

    public MainScreenTouchListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (MotionEvent.ACTION_DOWN == action) {
                MainScreen.getDiskStore(screen).playPressAnimation(v);
            } else if (MotionEvent.ACTION_UP == action) {
                MainScreen.getDiskStore(screen).playReleaseAnimation(v, MainScreen.getAnimationListener(screen));
            }
            // Returning true consumes every event, so the view's own touch handling, including
            // click detection, does not run.
            return true;
        }
};
