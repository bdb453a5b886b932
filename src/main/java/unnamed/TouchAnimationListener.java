/*
 * Plays the screen's press animation when a touch goes down, and its release animation with the
 * screen's listener when the touch goes up. Returning true consumes every touch event, including
 * moves, so the view's own onTouchEvent does not run.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.mobilesafe.index.MainScreen1;

/**
 * A listener implementation of touch event 
 */
public class TouchAnimationListener implements View.OnTouchListener {

    final MainScreen1 screen;

	/**
     * Constructor
	 */
	public TouchAnimationListener(MainScreen1 screen) {
		this.screen = screen;
	}


	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			MainScreen1.getStatusHolder(screen).playPressAnimation(v);
		} else if (MotionEvent.ACTION_UP == action) {
			MainScreen1.getStatusHolder(screen).playReleaseAnimation(v, MainScreen1.getAnimationListener(screen));
		}
		
		return true;
	}

}
