/*
 * Listens to a GridViewMove's shift animations. Each start sets the started and running flags.
 * Only the end of the animation matching the grid's last animation tag clears running and queues
 * message 1 on the move handler.
 */
package unnamed;

import android.os.Message;
import android.view.animation.Animation;

import com.qihoo360.mobilesafe.index.view.GridViewMove;

public class GridMoveAnimationListenerAlt implements Animation.AnimationListener
{
	final GridViewMove gridView;
	
	public GridMoveAnimationListenerAlt(GridViewMove paramGridViewMove)
	{
		this.gridView = paramGridViewMove;
	}
	
	public void onAnimationEnd(Animation paramAnimation)
	{
		if (paramAnimation.toString().equalsIgnoreCase(GridViewMove.getLastAnimationTag(this.gridView)))
		{
			GridViewMove.setAnimationRunning(this.gridView, false);
			  Message message = GridViewMove.getMoveHandler(this.gridView).obtainMessage(1, this.gridView);
			// Posting instead of calling directly runs the move after the animation callback
			// finishes.
			GridViewMove.getMoveHandler(this.gridView).sendMessageDelayed(message, 0L);
		}
	}
	
	public void onAnimationRepeat(Animation paramAnimation) {}
	
	public void onAnimationStart(Animation paramAnimation)
	{
		GridViewMove.setAnimationStarted(this.gridView, true);
		GridViewMove.setAnimationRunning(this.gridView, true);
	}
}
