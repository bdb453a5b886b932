/*
 * Tracks a GridViewMove's tile-shift animations. Starting any of them marks animation started and
 * running. When the one whose toString matches the grid's last animation tag ends, running is
 * cleared and message 1 is posted to the move handler to apply the move.
 */
package unnamed;

import android.os.Message;
import android.view.animation.Animation;

import com.qihoo360.mobilesafe.index.view.GridViewMove;

public class GridMoveAnimationListener implements Animation.AnimationListener
{
	final GridViewMove gridView;
	
	public GridMoveAnimationListener(GridViewMove paramGridViewMove)
	{
		this.gridView = paramGridViewMove;
	}
	
	public void onAnimationEnd(Animation paramAnimation)
	{
		if (paramAnimation.toString().equalsIgnoreCase(GridViewMove.getLastAnimationTag(this.gridView)))
		{
			GridViewMove.setAnimationRunning(this.gridView, false);
			Message localMessage = GridViewMove.getMoveHandler(this.gridView).obtainMessage(1, this.gridView);
			// A zero delay still defers the move until after this callback returns.
			GridViewMove.getMoveHandler(this.gridView).sendMessageDelayed(localMessage, 0L);
		}
	}
	
	public void onAnimationRepeat(Animation paramAnimation) {}
	
	public void onAnimationStart(Animation paramAnimation)
	{
		GridViewMove.setAnimationStarted(this.gridView, true);
		GridViewMove.setAnimationRunning(this.gridView, true);
	}
}
