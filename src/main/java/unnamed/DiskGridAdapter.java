/*
 * Grid adapter that draws each ListItem of a shared list as a DiskView tile. It picks how to bind
 * each tile from the item's id, position, level, summary and icon name. Dragging works through
 * moveItem: it reorders the list in place, records the drop slot and sets the changed flag.
 * getView then hides the tile at that slot unless setDragVisible(true) was called. Only a newly
 * created view gets the reduced height for disk type 4; that height is computed once in the
 * constructor. Items with id -1 are blank placeholders that moveItem refuses to move.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.qihoo360.mobilesafe.index.view.DiskView;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.List;

public class DiskGridAdapter extends BaseAdapter
{
	private Context          context;
	/**
	 * Backing list, held by reference, so moveItem reorders the caller's list as well; every entry
	 * is read as a ListItem.
	 */
	private List             items;
	/**
	 * When false, the tile at dropPosition is drawn invisible while changed is set.
	 */
	private boolean          dragVisible  = false;
	/**
	 * Index last passed as the target to moveItem.
	 */
	private int              dropPosition;
	/**
	 * Raised by moveItem or setDirty. While it is true, getView decides each tile's visibility;
	 * otherwise a recycled view keeps whatever visibility it had.
	 */
	private boolean          changed      = false;
	private int              diskType;
	/**
	 * Container height for type-4 tiles; it stays 0 for other types, which never read it.
	 */
	private int              smallHeight;
	
	public DiskGridAdapter(Context paramContext, List paramList, int paramInt)
	{
		this.context = paramContext;
		this.items = paramList;
		this.diskType = paramInt;
		getScreenMetrics(paramContext);
		
		// Only type 4 uses the smaller tile: 0.19 times the screen size, where the multiply and
		// divide by 2.0 cancel, so a size of 1000 gives (int) 190.0 = 190.
		if (this.diskType == 4)
			this.smallHeight = ((int) (0.19 * ScreenUtil.getScreenSize(paramContext) * 2.0 / 2.0));
	}
	
	/**
	 * Fills a fresh DisplayMetrics from the default display of the window service and returns it.
	 */
	public static DisplayMetrics getScreenMetrics(Context paramContext)
	{
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		((WindowManager) paramContext.getSystemService("window")).getDefaultDisplay().getMetrics(localDisplayMetrics);
		return localDisplayMetrics;
	}
	
	/**
	 * Sets or clears the flag that moveItem raises; clearing it stops getView from overriding tile
	 * visibility.
	 */
	public void setDirty(boolean dirty)
	{
		this.changed = dirty;
	}
	
	public void setDragVisible(boolean paramBoolean)
	{
		this.dragVisible = paramBoolean;
	}
	
	public int getCount()
	{
		return this.items.size();
	}
	
	public Object getItem(int paramInt)
	{
		return this.items.get(paramInt);
	}
	
	public long getItemId(int paramInt)
	{
		// The item's own id is reported as its row id; the list must hold ListItem objects or this
		// cast fails.
		return ((ListItem) this.items.get(paramInt)).getId();
	}
	
	/**
	 * Moves the item at from so that it ends at index to, shifting the items in between. With
	 * from=1, to=3 it inserts a copy at 4, then removes index 1, so the item lands at 3. With
	 * from=3, to=1 it inserts at 1, then removes the old copy, now pushed to 4.
	 */
	public void moveItem(int from, int to)
	{
		// Both indices go through List.get, so an out-of-range index throws before the guard
		// below.
		ListItem localListItem1 = (ListItem) getItem(to);
		ListItem localListItem2 = (ListItem) getItem(from);
		// A null or placeholder (id -1) item at either end leaves the list unchanged and requests
		// no redraw.
		if ((localListItem2 == null) || (localListItem2.getId() == -1) || (localListItem1 == null) || (localListItem1.getId() == -1))
			return;
		this.dropPosition = to;
		if (from < to)
		{
			// Inserting before removing keeps the first index valid; the removal index is shifted
			// by one only when the insert landed before it.
			this.items.add(to + 1, localListItem2);
			this.items.remove(from);
		}
		else
		{
			this.items.add(to, localListItem2);
			this.items.remove(from + 1);
		}
		this.changed = true;
		// Makes the grid rebind every visible tile, which is the moment the drop slot gets hidden.
		notifyDataSetChanged();
	}
	
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		Object localObject8;
		View localView = paramView;
		// Only a new view is sized and given the small background; a recycled view already had
		// both applied when this adapter created it.
		if (paramView == null)
		{
			localObject8 = new DiskView(this.context, this.diskType);
			localView = ((View)localObject8);
			if (this.diskType == 4)
			{
				DiskView localObject5 = (DiskView) localObject8;
				// Assumes the container sits in a LinearLayout and replaces its height with
				// smallHeight.
				LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) localObject5.container.getLayoutParams();
				localLayoutParams.height = this.smallHeight;
				localObject5.container.setLayoutParams(localLayoutParams);
				localObject5.container.setBackgroundResource(R.drawable.disk_state_small);
			}
		}
		DiskView localDiskView = (DiskView) localView;
		// After a move the drop slot stays hidden until dragVisible is set. Every other slot is
		// forced visible, so a recycled view that had been hidden shows again.
		if (this.changed)
		{
			if (paramInt == this.dropPosition)
			{
				if (!this.dragVisible) {
					localDiskView.setVisibility(View.INVISIBLE);
				} else {
					localDiskView.setVisibility(View.VISIBLE);
				}
			}
			else {
				localDiskView.setVisibility(View.VISIBLE);
			}
		}
		// Stores the item on the view, then dispatches on its id.
		localDiskView.diskItem = ((ListItem) this.items.get(paramInt));
		switch (localDiskView.diskItem.getId())
		{
		// Ids 101, 103, 104 and 107 share one path. An item at position 1 is shown in the layered
		// layout with its rank icon and label; any other position is bound as a normal disk tile.
		case 101: 
			resetDiskView(localDiskView);
			localDiskView.getRightCornerText().setVisibility(View.GONE);
			if (localDiskView.diskItem.getPosition() == 1)
			{
				bindLayerView(localDiskView, localDiskView.diskItem);
			}
			else
			{
				bindDiskView(localDiskView, localDiskView.diskItem);
			}
			break;
		case 102: 
			resetDiskView(localDiskView);
			localDiskView.getRightCornerText().setVisibility(View.GONE);
			bindNetView(localDiskView, localDiskView.diskItem);
			// The memory percentage is set only when both summary and icon name exist, and the
			// summary must then be a decimal integer string or parseInt throws. With no summary,
			// all default layout parts are switched off and the default icon is taken from the
			// item's count.
			if (localDiskView.diskItem.getSummary() != null)
			{
				if (localDiskView.diskItem.getIconName() != null) {
					localDiskView.setMemoryPercentage(Integer.parseInt(localDiskView.diskItem.getSummary()));
				}
			}
			else
			{
				localDiskView.setDefaultLayoutDisPlay(false, false, false, false, false);
				localDiskView.setDefaultIcon(localDiskView.diskItem.getCount());
			}
			break;
		case 103: 
			resetDiskView(localDiskView);
			localDiskView.getRightCornerText().setVisibility(View.GONE);
			if (localDiskView.diskItem.getPosition() == 1)
			{
				bindLayerView(localDiskView, localDiskView.diskItem);
			}
			else
			{
				bindDiskView(localDiskView, localDiskView.diskItem);
			}
			break;
		case 107: 
			resetDiskView(localDiskView);
			localDiskView.getRightCornerText().setVisibility(View.GONE);
			if (localDiskView.diskItem.getPosition() == 1)
			{
				bindLayerView(localDiskView, localDiskView.diskItem);
			}
			else
			{
				bindDiskView(localDiskView, localDiskView.diskItem);
			}
			break;
		case 104: 
			resetDiskView(localDiskView);
			localDiskView.getRightCornerText().setVisibility(View.GONE);
			if (localDiskView.diskItem.getPosition() == 1)
			{
				bindLayerView(localDiskView, localDiskView.diskItem);
			}
			else
			{
				bindDiskView(localDiskView, localDiskView.diskItem);
			}
			break;
		case 105:
			resetDiskView(localDiskView);
			localDiskView.getRightCornerText().setVisibility(View.GONE);
			bindDiskView(localDiskView, localDiskView.diskItem);
			// After the standard bind, level 4 shows the dot icon, level 2 the new icon, and level
			// 0 the package name as corner text. Levels 1, 3 and any others keep the reset state
			// with both icons hidden.
			switch (localDiskView.diskItem.getLevel())
			{
			case 4: 
				localDiskView.getRightCornerText().setVisibility(View.GONE);
				localDiskView.getNewIcon().setVisibility(View.GONE);
				localDiskView.getDotIcon().setVisibility(View.VISIBLE);
				
				break;
			case 2: 
				localDiskView.getRightCornerText().setVisibility(View.GONE);
				localDiskView.getNewIcon().setVisibility(View.VISIBLE);
				localDiskView.getDotIcon().setVisibility(View.GONE);
				break;
			case 0: 
				localDiskView.getRightCornerText().setVisibility(View.VISIBLE);
				localDiskView.getNewIcon().setVisibility(View.GONE);
				localDiskView.getDotIcon().setVisibility(View.GONE);
				localDiskView.setRightCornerText(localDiskView.diskItem.getPackageName());
				
				break;
			case 1: 
			case 3: 
				break;
			}
			break;
		// Placeholder slot: every icon, text, background and layer is cleared so that a recycled
		// view shows nothing.
		case -1: 
			localDiskView.setNewIconVisible(false);
			localDiskView.setDotIconVisible(false);
			localDiskView.getRightCornerText().setVisibility(View.GONE);
			localDiskView.getPositiveLayout().setBackgroundDrawable(null);
			localDiskView.setDefaultIcon(null);
			localDiskView.setDefaultText("");
			localDiskView.setLayerLayoutDisplay(false, false, false, false);
			break;
		default: 
			resetDiskView(localDiskView);
			localDiskView.getRightCornerText().setVisibility(View.GONE);
			bindDiskView(localDiskView, localDiskView.diskItem);
			// Level 2 shows the new icon and level 0 shows the package name as corner text; other
			// levels keep the reset state.
			switch (localDiskView.diskItem.getLevel())
			{
			case 2: 
				localDiskView.getRightCornerText().setVisibility(View.GONE);
				localDiskView.getNewIcon().setVisibility(View.VISIBLE);
				break;
			case 0: 
				localDiskView.getRightCornerText().setVisibility(View.VISIBLE);
				localDiskView.getNewIcon().setVisibility(View.GONE);
				localDiskView.setRightCornerText(localDiskView.diskItem.getPackageName());
			}
			break;
		}
		return localView;
	}
	
	/**
	 * Hides the new and dot icons and restores the background, undoing state left by the item the
	 * recycled view showed before.
	 */
	private void resetDiskView(DiskView diskView)
	{
		diskView.setNewIconVisible(false);
		diskView.setDotIconVisible(false);
		diskView.setBgLayout();
	}
	
	/**
	 * Binds a standard tile: the first layer is shown and the item's title is always set. A
	 * number, unit and color are applied only when the item has a summary.
	 */
	private void bindDiskView(DiskView diskView, ListItem listItem)
	{
		diskView.setLayerLayoutDisplay(true, false, false, false);
		if (listItem.getSummary() != null)
		{
			switch (listItem.getId())
			{
			case 101: 
				// The color index, summary and icon name become background, number and unit.
				diskView.setAccelerateBg(listItem.getColorIndex());
				diskView.setAccelerateNumber(listItem.getSummary());
				diskView.setAccelerateUnit(listItem.getIconName());
				break;
			case 105: 
				diskView.setPowerBg(listItem.getColorIndex());
				// A checked item hides the power info instead of showing its number and unit.
				if (!listItem.isChecked())
				{
					diskView.setPowerNumber(listItem.getSummary());
					diskView.setPowerUnit(listItem.getSummary(), listItem.getIconName());
				}
				else
				{
					diskView.setHidePowerInfor();
				}
				break;
			case 104: 
				diskView.setProgramBg(listItem.getColorIndex());
				if (listItem.getSummary() != null) {
					// A summary of 0 shows the program default icon instead of a number; the
					// summary must parse as an integer.
					if (Integer.parseInt(listItem.getSummary()) == 0)
					{
						diskView.setProgramDefaultIcon(true);
					}
					else
					{
						diskView.setProgramNumber(listItem.getSummary());
						diskView.setProgramUnit(listItem.getIconName());
						diskView.setProgramDefaultIcon(false);
					}
				}
				break;
			default: 
				diskView.setDefaultIcon(listItem.getCount());
				break;
			}
		}
		else
		{
			// Without a summary, every id falls back to the default icon built from the item's
			// count.
			switch (listItem.getId())
			{
			case 105: 
				diskView.setDefaultIcon(listItem.getCount());
				break;
			case 104: 
				diskView.setDefaultIcon(listItem.getCount());
				break;
			case 107: 
				diskView.setDefaultIcon(listItem.getCount());
				break;
			default: 
				diskView.setDefaultIcon(listItem.getCount());
			}
		}
		diskView.setDefaultText(listItem.getTitle());
	}
	
	/**
	 * Binds the network tile. The summary becomes the number and the icon name the unit, or the
	 * unit is hidden when there is no icon name; level 3 switches on the second traffic layout.
	 */
	private void bindNetView(DiskView paramDiskView, ListItem paramListItem)
	{
		paramDiskView.setLayerLayoutDisplay(true, false, false, false);
		paramDiskView.getRightCornerText().setVisibility(View.GONE);
		paramDiskView.setDefaultText(paramListItem.getTitle());
		paramDiskView.setNetNumberDisplay(paramListItem.getSummary());
		if (paramListItem.getIconName() != null) {
			paramDiskView.setNetUnit(paramListItem.getIconName());
		} else {
			paramDiskView.setNetUnitDisplay(false);
		}
		if (paramListItem.getLevel() == 3) {
			paramDiskView.setNetTrafficSecondLayout(true);
		} else {
			paramDiskView.setNetTrafficSecondLayout(false);
		}
	}
	
	/**
	 * Layered layout: shows only the second layer, with the item's rank icon and label.
	 */
	private void bindLayerView(DiskView paramDiskView, ListItem paramListItem)
	{
		paramDiskView.getRightCornerText().setVisibility(View.GONE);
		paramDiskView.setLayerLayoutDisplay(false, true, false, false);
		paramDiskView.setLayerOneIcon(paramListItem.getRank());
		paramDiskView.setLayerOneText(paramListItem.getLabel());
	}
}
