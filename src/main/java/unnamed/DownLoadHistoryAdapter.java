/*
 * Backs the download history list. Each row shows one DownloadTaskInfo from a SparseArray keyed by
 * task id: its name, package name and formatted size, a state icon and title chosen by apkStatus,
 * and a menu with retry, delete and detail. addTask, removeTask, addIcon and updateState call
 * notifyDataSetChanged when they change something, so getView rebinds. The checked flags record
 * which row's menu is open; toggleMenu flips them, getView slides menus in or out to match, and
 * small listener classes finish the work after each animation.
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
import com.qihoo360.mobilesafe_mobilepad.R;

public class DownLoadHistoryAdapter extends BaseAdapter {

	final SoftDownLoad downLoad;
	private LayoutInflater inflater;
	/**
	 * Tasks keyed by task id; SparseArray keeps its keys sorted, so row positions follow ascending
	 * id order.
	 */
	private SparseArray tasks;
	/**
	 * IconInfo keyed by task id, read in getView.
	 */
	private SparseArray icons;
	/**
	 * Maps a row position to whether that row's menu should be open; positions never set read as
	 * false.
	 */
	private SparseBooleanArray checked;
	private Context context;

	public DownLoadHistoryAdapter(SoftDownLoad downloadsoft, Context context,
			SparseArray tasks, SparseArray icons) {
		super();
		downLoad = downloadsoft;
		inflater = LayoutInflater.from(context);
		this.tasks = new SparseArray(0);
		this.tasks = tasks;
		this.icons = icons;
		// A new SparseBooleanArray has size 0 whatever capacity it is given, so the loop below
		// does not run, and every position starts closed through get's false default.
		this.checked = new SparseBooleanArray(this.tasks.size());

		for (int i = 0; i < this.checked.size(); i++) {
			this.checked.put(i, false);
		}

		this.context = context;
	}

	public int getTaskCount() {
		return tasks.size();
	}

	/**
	 * A put on an existing id replaces that entry, so repeated events update a row instead of
	 * duplicating it; SoftDownLoad.sendTaskUpdateOf is also passed the task.
	 */
	public void addTask(DownloadTaskInfo task) {
		tasks.put(task.id, task);
		if (task != null)
			SoftDownLoad.sendTaskUpdateOf(downLoad, task);
		notifyDataSetChanged();
	}

	/**
	 * Does nothing on an empty list. After the delete by id, the flags are replaced so every menu
	 * reads as closed, because positions shift once a row leaves.
	 */
	public void removeTask(DownloadTaskInfo task) {
		if (tasks.size() > 0) {
			tasks.delete(task.id);
			this.checked = new SparseBooleanArray(tasks.size());
			for (int i = 0; i < this.checked.size(); i++) {
				this.checked.put(i, false);
			}
			notifyDataSetChanged();
		}
	}

	public void addIcon(IconInfo info) {
		icons.put(info.id, info);
		notifyDataSetChanged();
	}

	/**
	 * Copies only apkStatus onto the stored task with the same id; an unknown id is ignored and
	 * causes no redraw.
	 */
	public void updateState(AppInfo2 info) {
		DownloadTaskInfo task = (DownloadTaskInfo) tasks.get(info.id);
		if (task != null) {
			task.apkStatus = info.apkStatus;
			notifyDataSetChanged();
		}
	}

	/**
	 * Flips the flag for this position and writes false for the other keys from 0 up to the flag
	 * array's size, then redraws so getView turns the flags into slide animations.
	 */
	public void toggleMenu(int position) {
		checked.put(position, !checked.get(position));
		for (int i = 0; i < checked.size(); i++) {
			if (i != position)
				checked.put(i, false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Moves the view from one view-width to the right back to its place over 300 ms; the listener
	 * receives the start and end callbacks.
	 */
	private void slideIn(View view, Animation.AnimationListener listener) {
		Animation animation = new TranslateAnimation(view.getWidth(), 0, 0, 0);
		animation.setDuration(300);
		animation.setAnimationListener(listener);
		view.setAnimation(animation);
		view.startAnimation(animation);
	}

	/**
	 * The reverse of slideIn: from its place to one view-width to the right over 300 ms. It is
	 * package-visible so the retry and delete listeners can call it.
	 */
	final void slideOut(View view, Animation.AnimationListener listener) {
		Animation animation = new TranslateAnimation(0, view.getWidth(), 0, 0);
		animation.setDuration(300);
		animation.setAnimationListener(listener);
		view.setAnimation(animation);
		view.startAnimation(animation);
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		// keyAt maps a list position to a task id; for example, with ids {3, 8, 20}, position 1
		// returns the task with id 8.
		return tasks.get(tasks.keyAt(position));
	}

	@Override
	public long getItemId(int position) {
		// Returns the row position, not the task id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Views are inflated and looked up only for a new row; a recycled row reuses the
		// ViewHolder stored as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.soft_down_history_list_item, null);
			vh = new ViewHolder(this);
			vh.parent = (RelativeLayout) convertView
					.findViewById(R.id.soft_down_history_list_item_parent);
			vh.state = (LinearLayout) convertView
					.findViewById(R.id.soft_down_history_list_item_state);
			vh.stateIcon = (ImageView) convertView
					.findViewById(R.id.soft_down_history_list_item_state_icon);
			vh.stateTitle = (TextView) convertView
					.findViewById(R.id.soft_down_history_list_item_state_title);
			vh.menu = (LinearLayout) convertView
					.findViewById(R.id.soft_down_history_list_item_state_menu);
			vh.retryButton = (TextView) convertView
					.findViewById(R.id.soft_down_history_list_item_state_menu_retry);
			vh.deleteButton = (TextView) convertView
					.findViewById(R.id.soft_down_history_list_item_state_menu_delete);
			vh.detailButton = (TextView) convertView
					.findViewById(R.id.soft_down_history_list_item_state_menu_detail);
			vh.icon = (ImageView) convertView
					.findViewById(R.id.soft_down_history_list_item_icon);
			vh.name = (TextView) convertView
					.findViewById(R.id.soft_down_history_list_item_icon_name);
			vh.desc = (TextView) convertView
					.findViewById(R.id.soft_down_history_list_item_icon_desc);
			vh.memory = (TextView) convertView
					.findViewById(R.id.soft_down_history_list_item_icon_mem);
			vh.iconTextParent = (LinearLayout) convertView
					.findViewById(R.id.soft_down_history_list_item_icon_text_parent);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vh.iconTextParent
					.getLayoutParams();
			// The row's text area is 0.16 times ScreenUtil.getScreenWidth tall, truncated by the
			// int cast: 720 gives 115.
			lp.height = (int) (ScreenUtil.getScreenWidth(context) * 0.16);
			vh.iconTextParent.setLayoutParams(lp);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		DownloadTaskInfo task = (DownloadTaskInfo) tasks.get(tasks.keyAt(position));

		vh.name.setText(task.label);
		vh.memory.setText(task.packageName);
		vh.desc.setText(SoftDownLoad.formatSizeOf(downLoad, task.totalSize));
		// Status 1, and values with no branch such as 3, leave the state icon and title unchanged,
		// so a recycled row keeps what it showed last.
		if (task.apkStatus != 1) {
			// 安装
			if (task.apkStatus == 5) {
				vh.stateIcon.setImageResource(R.drawable.soft_center_btn_icon_install);
				vh.stateTitle.setText(downLoad
						.getString(R.string.software_down_progress_state_install));
			}
			// 下载
			else if (task.apkStatus == 4) {
				vh.stateIcon
						.setImageResource(R.drawable.soft_center_btn_icon_download);
				vh.stateTitle.setText(downLoad
						.getString(R.string.software_down_progress_state_continu));
			}
			else if (task.apkStatus == 2) {
				vh.stateIcon
						.setImageResource(R.drawable.soft_center_btn_icon_paused);
				vh.stateTitle.setText(downLoad
						.getString(R.string.software_down_progress_state_stop));
			}
			// 安装中
			else if (task.apkStatus == 7) {
				vh.stateIcon
						.setImageResource(R.drawable.soft_center_btn_icon_install);
				vh.stateTitle.setText(downLoad
						.getString(R.string.software_down_progress_state_installing));
			}
			// 打开
			else if (task.apkStatus == 6) {
				vh.stateIcon
						.setImageResource(R.drawable.soft_center_btn_icon_open);
				vh.stateTitle.setText(downLoad
						.getString(R.string.software_down_progress_state_open));
			}
		}

		// Listeners are rebuilt on every bind so they carry this row's current position and task,
		// not those of the row the view showed before.
		vh.parent.setOnClickListener(new ItemClickListener(this, position));

		vh.state.setOnClickListener(new StateClickListener(this, task));

		// A slide starts only when the menu's visibility disagrees with its flag; MenuShowListener
		// makes the menu visible as the slide-in starts.
		if (checked.get(position)) {
			if (vh.menu.getVisibility() != View.VISIBLE)
				slideIn(vh.menu, new MenuShowListener(this, vh));
		} else {
			if (vh.menu.getVisibility() == View.VISIBLE)
				slideOut(vh.menu, new MenuHideAnimationListener(this, vh));
		}

		vh.retryButton.setOnClickListener(new RetryClickListener(this, vh,
				task));

		vh.deleteButton.setOnClickListener(new DeleteClickListener(this, vh,
				task));

		vh.detailButton.setOnClickListener(new DetailClickListener(this, task));

		// The icon is loaded through the download manager only once an IconInfo for this task id
		// has arrived.
		IconInfo iconDrawable = (IconInfo) icons.get(task.id);

		if (iconDrawable != null) {
			SoftDownLoad.getDownloadManager(downLoad).loadImage(vh.icon, iconDrawable.iconUrl);
		}

		return convertView;
	}

}
