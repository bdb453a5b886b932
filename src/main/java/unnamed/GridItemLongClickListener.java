/*
 * Starts a drag in a GridViewMove when a tile is long-pressed. It vibrates, takes the touch point
 * from the down event given at construction, seeds the drag positions, and measures the pressed
 * tile and the grid's row layout. It then snapshots the tile into a bitmap for the floating drag
 * image and hides the real tile. All state is written into the grid through its static accessors.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.qihoo360.mobilesafe.index.view.DiskView;
import com.qihoo360.mobilesafe.index.view.GridViewMove;

public class GridItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final MotionEvent downEvent;
	final GridViewMove gridView;
	
	public GridItemLongClickListener(GridViewMove paramGridViewMove, MotionEvent paramMotionEvent)
	{
		this.gridView = paramGridViewMove;
		this.downEvent = paramMotionEvent;
	}
	
	public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		DiskView selectedView;
		
		// Only a slot the pager reports as holding a disk can be dragged, and not while a move is
		// still running.
		if ((GridViewMove.getDiskPager(this.gridView).hasDiskAt(paramInt)) && (!GridViewMove.isMoving(this.gridView)))
		{
			GridViewMove.getDiskPager(this.gridView).dragging = true;
			((Vibrator) GridViewMove.getViewContext(this.gridView).getSystemService("vibrator")).vibrate(100L);
			
			// The touch point comes from the stored down event, not from the long-press callback.
			int i = (int) this.downEvent.getX();
			int j = (int) this.downEvent.getY();
			
			GridViewMove.setTouchX(this.gridView, i);
			GridViewMove.setTouchY(this.gridView, j);
			// The pressed position passes through the nested setters, each result feeding the
			// next, to seed the start, drop, from and drag positions.
			GridViewMove.setDragPosition(this.gridView, GridViewMove.setFromPosition(this.gridView, GridViewMove.setDropPosition(this.gridView, GridViewMove.setStartPosition(this.gridView, paramInt))));
			
			// getChildAt counts only visible children, so the adapter position is offset by the
			// first visible position.
			ViewGroup localViewGroup = (ViewGroup) this.gridView.getChildAt(GridViewMove.getDragPosition(this.gridView) - this.gridView.getFirstVisiblePosition());
			
			GridViewMove.setItemLeft(this.gridView, localViewGroup.getLeft());
			GridViewMove.setItemTop(this.gridView, localViewGroup.getTop());
			
			GridViewMove.setViewLeft(this.gridView, this.gridView.getLeft());
			GridViewMove.setViewTop(this.gridView, this.gridView.getTop());
			
			GridViewMove.setHalfItemWidth(this.gridView, localViewGroup.getWidth() / 2);
			GridViewMove.setItemCount(this.gridView, this.gridView.getCount());
			
			// Work out the row layout of the grid
			paramInt = GridViewMove.getItemCount(this.gridView) / GridViewMove.getColumnCount(this.gridView);
			// With 10 items in 4 columns this gives 2 full rows, a last row of 2, a row count of 3
			// and a last full row end of 10 - 2 - 1 = 7.
			GridViewMove.setLastRowCount(this.gridView, GridViewMove.getItemCount(this.gridView) % GridViewMove.getColumnCount(this.gridView));
			
			paramInt = GridViewMove.getLastRowCount(this.gridView) != 0 ? paramInt + 1 : paramInt;
			GridViewMove.setRowCount(this.gridView, paramInt);
			GridViewMove.setLastFullRowEnd(this.gridView, GridViewMove.getItemCount(this.gridView) - GridViewMove.getLastRowCount(this.gridView) - 1);
			// The last row start is recorded only when the last row holds a single item; for
			// example, 9 items in 4 columns give 8.
			if (GridViewMove.getLastRowCount(this.gridView) == 1) {
				GridViewMove.setLastRowStart(this.gridView, GridViewMove.getColumnCount(this.gridView) * (GridViewMove.getRowCount(this.gridView) - 1));
			}
			// A complete last row, or a grid of a single row, has no partial-row boundary, which
			// is marked by -1.
			if ((GridViewMove.getLastRowCount(this.gridView) == 0) || (GridViewMove.getRowCount(this.gridView) == 1)) {
				GridViewMove.setLastFullRowEnd(this.gridView, -1);
			}
			// The top is -1 when the slot is the dragged tile itself or is -1; otherwise that
			// child's current top is captured.
			if ((GridViewMove.getLastRowStart(this.gridView) == GridViewMove.getDragPosition(this.gridView)) || (GridViewMove.getLastRowStart(this.gridView) == -1))
			{
				GridViewMove.setLastRowStartTop(this.gridView, -1);
			}
			else
			{
				GridViewMove.setLastRowStartTop(this.gridView, this.gridView.getChildAt(GridViewMove.getLastRowStart(this.gridView) - this.gridView.getFirstVisiblePosition()).getTop());
			}
			if ((GridViewMove.getLastFullRowEnd(this.gridView) == GridViewMove.getDragPosition(this.gridView)) || (GridViewMove.getLastFullRowEnd(this.gridView) == -1))
			{
				GridViewMove.setLastFullRowEndTop(this.gridView, -1);
			}
			else
			{
				GridViewMove.setLastFullRowEndTop(this.gridView, this.gridView.getChildAt(GridViewMove.getLastFullRowEnd(this.gridView) - this.gridView.getFirstVisiblePosition()).getTop());
			}
			GridViewMove.setDragItemView(this.gridView, localViewGroup);
			// Rebuilding the drawing cache and copying it gives a bitmap of the tile as currently
			// drawn.
			localViewGroup.destroyDrawingCache();
			localViewGroup.setDrawingCacheEnabled(true);
			
			Bitmap tempImge = Bitmap.createBitmap(localViewGroup.getDrawingCache());
			GridViewMove.startDragImage(this.gridView, tempImge, i, j);
			GridViewMove.onDragStart(this.gridView);
			selectedView = (DiskView) localViewGroup;
			if (selectedView != null) {
				selectedView.setBgLayout();
			}
			localViewGroup.clearAnimation();
			// The real tile is hidden so only the floating image shows; the long click is reported
			// as not consumed.
			localViewGroup.setVisibility(View.INVISIBLE);
		}
		return false;
	}
}
