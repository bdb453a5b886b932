/*
 * ListView adapter for download tasks. Tasks sit in a SparseArray keyed by task id and are shown
 * in key order, and icons sit in a second SparseArray under the same ids. getView fills each row's
 * text, progress, state icon and title, and attaches new listeners each time. A SparseBooleanArray
 * of per-position flags marks the row whose state menu is open; toggleChecked changes it, and
 * getView compares it with the menu's current visibility to slide the menu in or out. Each change
 * to tasks, icons or flags calls notifyDataSetChanged so the list redraws.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.softmgr.SoftDownLoad;
import com.qihoo360.mobilesafe.softmgr.view.SoftDownItemProgress;
import com.qihoo360.mobilesafe_mobilepad.R;

public class SoftDownTaskAdapter extends BaseAdapter{
	
	/**
	 * The owning SoftDownLoad. The listeners reach it through this field, and getView uses it for
	 * formatting, strings and image loading.
	 */
	final SoftDownLoad downLoad;
	
	private LayoutInflater inflater;
	
	/**
	 * Task id to DownloadTaskInfo. Position p maps to keyAt(p), so rows are in ascending id order.
	 */
	private SparseArray tasks;
	
	private SparseArray icons;
	
	/**
	 * Position to menu-open flag; a position with no entry reads as false.
	 */
	private SparseBooleanArray checkedState;
	
	private Context context;
	
	public SoftDownTaskAdapter(SoftDownLoad downLoad, Context context, SparseArray tasks,SparseArray icons){
		this.downLoad = downLoad;
		this.inflater = LayoutInflater.from(context);
		
		// This empty array is replaced at once by the caller's array, and the adapter keeps that
		// object rather than a copy.
		this.tasks = new SparseArray(0);
		this.tasks = tasks;
		
		this.icons = icons;
		
		// The capacity argument adds no entries, so size() is 0 and the loop below does not run;
		// each position still reads false through get's default.
		this.checkedState = new SparseBooleanArray(this.tasks.size());
		
		for(int i=0;i<this.checkedState.size();i++){
			this.checkedState.put(i, false);
		}
		this.context = context;
	}
	
	public int taskCount(){
		return tasks.size();
	}
	
	/**
	 * put replaces any task already stored under the id, so adding an existing id updates that
	 * row. The update is then sent to SoftDownLoad and the list redraws.
	 */
	public void addTask(DownloadTaskInfo taskInfo){
		this.tasks.put(taskInfo.id, taskInfo);
		if(taskInfo!=null){
			SoftDownLoad.sendTaskUpdateOf(downLoad, taskInfo);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Deletes by id and resets every flag, because positions shift after a deletion and old flags
	 * would open the menu on the wrong row. A missing id still resets the flags and redraws, and
	 * an empty adapter does neither.
	 */
	public void removeTask(DownloadTaskInfo taskInfo){
		if(this.tasks.size() > 0){
			this.tasks.delete(taskInfo.id);
			this.checkedState = new SparseBooleanArray(this.tasks.size());
			for(int i=0;i<this.checkedState.size();i++){
				this.checkedState.put(i, false);
			}
			notifyDataSetChanged();
		}
	}
	
	public void addIcon(IconInfo iconInfo) {
		this.icons.put(iconInfo.id, iconInfo);
		notifyDataSetChanged();
	}
	
	/**
	 * Flips the flag at position and sets every other position from 0 upward to false, so at most
	 * one row has its menu open. Example: with row 2 open, toggling 4 sets 4 to true and 2 to
	 * false, and toggling 4 again closes it.
	 */
	public void toggleChecked(int position) {
		checkedState.put(position, !checkedState.get(position));
		for(int i=0;i<checkedState.size();i++){
			if(i != position){
				checkedState.put(i, false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Moves the view from one view-width to the right back to its resting place over 300 ms.
	 * getView passes a SlideInListener, which shows the view as the animation starts.
	 */
	private void slideIn(final View slideView, Animation.AnimationListener slideInListener) {
		final Animation slideIn = new TranslateAnimation(slideView.getWidth(),
				0, 0, 0);
		slideIn.setDuration(300);
		slideIn.setAnimationListener(slideInListener);
		slideView.setAnimation(slideIn);
		slideView.startAnimation(slideIn);
	}

	/**
	 * Reverse of slideIn: moves the view from rest to one view-width to the right over 300 ms. It
	 * is package-private so DeleteClickListener2 can call it.
	 */
	final void slideOut(final View slideView, Animation.AnimationListener slideOutListener) {
		final Animation slideOut = new TranslateAnimation(0, slideView
				.getWidth(), 0, 0);
		slideOut.setDuration(300);
		slideOut.setAnimationListener(slideOutListener);
		slideView.setAnimation(slideOut);
		slideView.startAnimation(slideOut);
	}
	
	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		// A position indexes the sorted keys, not the ids. Example: ids {12, 5, 30} are stored as
		// 5, 12, 30, so position 1 returns the task with id 12.
		return tasks.get(tasks.keyAt(position));
	}

	@Override
	public long getItemId(int position) {
		// Returns the position, not the task id, so an item's id changes when rows shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder2 viewHolder = null;
		
		// A row is inflated and its views looked up only when no recycled view is given. A
		// recycled view brings its holder in the tag, so the sizing below runs once for each row
		// view.
		if(convertView == null){
			
			convertView = inflater.inflate(R.layout.soft_down_task_list_item, null);
			
			viewHolder = new ViewHolder2(this);
			
			viewHolder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.soft_down_task_list_item_parent);
			
			viewHolder.stateLayout = (LinearLayout) convertView.findViewById(R.id.soft_down_task_list_item_state);
			viewHolder.stateIcon = (ImageView) convertView.findViewById(R.id.soft_down_task_list_item_state_icon);
			viewHolder.stateTitle = (TextView) convertView.findViewById(R.id.soft_down_task_list_item_state_title);
			
			viewHolder.stateMenu = (LinearLayout) convertView.findViewById(R.id.soft_down_task_list_item_state_menu);
			viewHolder.menuDeleteButton = (TextView) convertView.findViewById(R.id.soft_down_task_list_item_state_menu_delete);
			viewHolder.menuDetailButton = (TextView) convertView.findViewById(R.id.soft_down_task_list_item_state_menu_detail);
			
			viewHolder.appIcon = (ImageView) convertView.findViewById(R.id.soft_down_task_list_item_icon);
			viewHolder.iconName = (TextView) convertView.findViewById(R.id.soft_down_task_list_item_icon_name);
			viewHolder.downSpeedText = (TextView) convertView.findViewById(R.id.soft_down_task_list_item_down_speed);
			viewHolder.iconDescText = (TextView) convertView.findViewById(R.id.soft_down_task_list_item_icon_desc);
			viewHolder.iconMemText = (TextView) convertView.findViewById(R.id.soft_down_task_list_item_icon_mem);
			
			viewHolder.iconTextLayout = (LinearLayout) convertView.findViewById(R.id.soft_down_task_list_item_icon_text_parent);
			RelativeLayout.LayoutParams params2 = (android.widget.RelativeLayout.LayoutParams) viewHolder.iconTextLayout.getLayoutParams();
			// The text block and the progress background both get 16% of the screen height.
			// Example: an 800 px screen gives (int)128.0, which is 128 px for each.
			params2.height = (int) (ScreenUtil.getScreenHeight(context)*0.16);
			viewHolder.iconTextLayout.setLayoutParams(params2);
			
			viewHolder.progressBar = (SoftDownItemProgress) convertView.findViewById(R.id.soft_down_task_list_item_progress_bg);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.progressBar.getLayoutParams();
			params.height = (int) (ScreenUtil.getScreenHeight(context)*0.16);
			viewHolder.progressBar.setLayoutParams(params);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder2) convertView.getTag();
		}
		
		// Same position-to-key mapping as getItem.
		DownloadTaskInfo taskInfo = (DownloadTaskInfo) tasks.get(tasks.keyAt(position));
		
		viewHolder.iconName.setText(taskInfo.label);
		viewHolder.downSpeedText.setText(SoftDownLoad.formatSpeedOf(downLoad, taskInfo.speed));
		viewHolder.iconMemText.setText(SoftDownLoad.formatSizeOf(downLoad, taskInfo.totalSize));
		viewHolder.iconDescText.setText(SoftDownLoad.formatSizeOf(downLoad, taskInfo.currentSize));
		viewHolder.progressBar.setProgress(taskInfo.progress);
		
		// Row views are recycled, so a state that does not set a view keeps what the row's earlier
		// task left. State 1 sets none of these views, and state 3 leaves the visibility of the
		// speed text as it was.
		if(taskInfo.apkStatus == 1){
			// state 1 leaves the state views unchanged
		}else if(taskInfo.apkStatus == 5){
			viewHolder.downSpeedText.setVisibility(View.GONE);
			viewHolder.stateIcon.setImageResource(R.drawable.soft_center_btn_icon_install);
			viewHolder.stateTitle.setText(downLoad.getString(R.string.software_down_progress_state_install));
		}else if(taskInfo.apkStatus == 4){
			viewHolder.downSpeedText.setVisibility(View.GONE);
			viewHolder.stateIcon.setImageResource(R.drawable.soft_center_btn_icon_continu);
			viewHolder.stateTitle.setText(downLoad.getString(R.string.software_down_progress_state_continu));
			viewHolder.progressBar.setState(false);
		}else if(taskInfo.apkStatus == 3){
			viewHolder.stateIcon.setImageResource(R.drawable.soft_center_btn_icon_retry);
			viewHolder.stateTitle.setText(downLoad.getString(R.string.software_down_progress_state_continu_tyr));
			viewHolder.progressBar.setState(false);
		}else if(taskInfo.apkStatus == 2){
			viewHolder.downSpeedText.setVisibility(View.VISIBLE);
			viewHolder.stateIcon.setImageResource(R.drawable.soft_center_btn_icon_paused);
			viewHolder.stateTitle.setText(downLoad.getString(R.string.software_down_progress_state_stop));
			viewHolder.progressBar.setState(true);
		}else if(taskInfo.apkStatus == 6){
			viewHolder.downSpeedText.setVisibility(View.GONE);
			viewHolder.stateIcon.setImageResource(R.drawable.soft_center_btn_icon_open);
			viewHolder.stateTitle.setText(downLoad.getString(R.string.software_down_progress_state_open));
		}
		
		// New listeners are made on every bind, so they hold this row's current position and task
		// and not those from the row view's earlier use.
		viewHolder.parentLayout.setOnClickListener(new ItemClickListener2(this, position));
		viewHolder.stateLayout.setOnClickListener(new ActionClickListener(this, taskInfo));
		
		// The menu's visibility stands for its current state. It slides in only when the row is
		// checked and the menu is hidden, and slides out only when the row is unchecked and the
		// menu is shown, so rebinding an unchanged row plays no animation.
		if (checkedState.get(position)) {
			if (!(viewHolder.stateMenu.getVisibility() == View.VISIBLE )) {
				slideIn(viewHolder.stateMenu, new SlideInListener(this, viewHolder));						
			}
        } else {
        	if (viewHolder.stateMenu.getVisibility() == View.VISIBLE) {
        		slideOut(viewHolder.stateMenu, new SlideOutListener(this, viewHolder));
	        }   
        }
		
		viewHolder.menuDeleteButton.setOnClickListener(new DeleteClickListener2(this, viewHolder, taskInfo));
		viewHolder.menuDetailButton.setOnClickListener(new DetailClickListener2(this, taskInfo));
		
		// The icon is looked up by task id. With no entry, the ImageView keeps whatever image the
		// recycled row already showed.
		IconInfo icon = (IconInfo) icons.get(taskInfo.id);
		if(icon!=null){
			SoftDownLoad.getDownloadManager(downLoad).loadImage(viewHolder.appIcon, icon.iconUrl);
		}
		
		return convertView;
	}
	

}
