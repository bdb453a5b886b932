/*
 * Gesture listener for HorListView. Presses and flings go straight to the list's own onDown and
 * onFling, and scrolls move the list's nextX offset. Confirmed single taps are matched to the
 * child under the finger and reported to the list's item click and selection listeners.
 */
package unnamed;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.mobilesafe.netmgr.view.HorListView;

/**
 * 水平ListView列表的手势监听器
 * 
 * 
 */
public class HorListGestureListener extends GestureDetector.SimpleOnGestureListener {

	
	/* 待监听的水平ListView列表视图控件 */
	final HorListView listView;
	
	
	/**
	 * 构造函数
	 * @param l	待监听的水平ListView列表视图控件
	 */
	public HorListGestureListener(HorListView l)
	{
		this.listView = l;
	}

	
	@Override
	/**
	 * 手势按下操作的回调函数
	 */
	public boolean onDown(MotionEvent e) {
		return this.listView.onDown(e);
	}
	

	@Override
	/**
	 * 手势快速滑动操作的回调函数
	 * @param e1	手势特性数据
	 * @param e2	手势特性数据
	 * @param velocityX	水平速度
	 * @param velocityY	垂直速度
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return this.listView.onFling(e1, e2, velocityX, velocityY);
	}
	

	@Override
	/**
	 * 手势滚动操作的回调函数
	 * @param e1	手势特性数据
	 * @param e2	手势特性数据
	 * @param distanceX	水平距离
	 * @param distanceY	垂直距离
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
	{
		// GestureDetector reports distanceX as previous minus current x, so dragging left 30 px
		// adds 30 to nextX. The update holds the list's lock, which HorListViewDataObserver also
		// takes.
		synchronized(listView) 
		{
			listView.nextX += (int)distanceX;
		}
		
		listView.requestLayout();
		return true;
	}

	
	@Override
	/**
	 * 手势单击操作的回调函数
	 * @param e	手势特性数据
	 */
	public boolean onSingleTapConfirmed(MotionEvent e) 
	{			
		Rect viewRect = new Rect();		
		int childCount = this.listView.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			View child = this.listView.getChildAt(i);
	        int left = child.getLeft();
	        int right = child.getRight();
	        int top = child.getTop();
	        int bottom = child.getBottom();
			viewRect.set(left, top, right, bottom);
			
	        // Child bounds come from getLeft/getTop and so are relative to the list. The first
	        // child containing the tap point is reported, and the loop stops.
	        if (viewRect.contains((int)e.getX(), (int)e.getY())) 
	        {
	        	if (HorListView.getItemClickListener(this.listView) != null)
	    		{
	    			// The adapter position is leftViewIndex + 1 + i; with leftViewIndex 3, the
	    			// first visible child (i = 0) is position 4. Both listeners fire if both are
	    			// set.
	    			HorListView.getItemClickListener(this.listView).onItemClick(
	    				this.listView, child, 
	    				HorListView.getLeftViewIndex(this.listView) + 1 + i, 
	    				this.listView.adapter.getItemId(HorListView.getLeftViewIndex(this.listView) + 1 + i)
	    			);
	    		}
	        	
	        	if (HorListView.getItemSelectedListener(this.listView) != null)
	    		{
	    			HorListView.getItemSelectedListener(this.listView).onItemSelected(
	    				this.listView, child,
	    				HorListView.getLeftViewIndex(this.listView) + 1 + i,
	    				this.listView.adapter.getItemId(HorListView.getLeftViewIndex(this.listView) + 1 + i)
	    			);
	    		}

	        	break;	        	
	        }
		}
		
		return true;
	}

}
