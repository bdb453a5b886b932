/*
 * Runs a GridViewMove's drag steps, keyed by the message's what and acting on the grid carried in
 * obj. Message 1 applies a pending move to the current page's adapter and queues 2. Message 2
 * clears the moving flag. Message 3 resets the drag and reports it finished.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.index.view.DiskPage;
import com.qihoo360.mobilesafe.index.view.GridViewMove;

public class GridMoveHandler extends Handler
{
	final GridViewMove gridView;
	
	public GridMoveHandler(GridViewMove paramGridViewMove)
	{
		this.gridView = paramGridViewMove;
	}
	
	public void handleMessage(Message paramMessage)
	{
		super.handleMessage(paramMessage);
		GridViewMove localGridViewMove = (GridViewMove) paramMessage.obj;
		// Messages without a grid object are dropped.
		if (localGridViewMove == null) {
			return;
		}
		switch (paramMessage.what)
		{
		case 1: 
			// Apply the pending move to the current page's adapter
			if ((GridViewMove.getDiskPager(localGridViewMove) != null) && (GridViewMove.getDiskPager(localGridViewMove).pages != null) && (GridViewMove.getDiskPager(localGridViewMove).pages.get(GridViewMove.getDiskPager(localGridViewMove).currentPage) != null) && (GridViewMove.isAnimationStarted(localGridViewMove)))
			{
				((DiskPage) GridViewMove.getDiskPager(localGridViewMove).pages.get(GridViewMove.getDiskPager(localGridViewMove).currentPage)).getDiskAdapter().moveItem(GridViewMove.getFromPosition(localGridViewMove), GridViewMove.getToPosition(localGridViewMove));
				// The item now sits at the target, so a further shift must start from there.
				// Clearing animationStarted makes a repeated message 1 skip the move.
				GridViewMove.setFromPosition(localGridViewMove, GridViewMove.getToPosition(localGridViewMove));
				
				GridViewMove.setAnimationStarted(localGridViewMove, false);
				Message message = GridViewMove.getMoveHandler(this.gridView).obtainMessage(2, localGridViewMove);
				sendMessageDelayed(message, 0L);
			}
			break;
		case 2: 
			GridViewMove.setMoving(localGridViewMove, false);
			break;
		case 3: 
			GridViewMove.resetDrag(localGridViewMove);
			this.gridView.onDragFinished();
		}
	}
}
