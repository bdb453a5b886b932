/*
 * Shows one list row per junk category, with icon and title picked by the category's cateType, and
 * tracks which rows are selected for cleaning. setGroups installs the category array, preselects
 * the rows that have files and redraws. getView shows a searching text while searching is true,
 * and otherwise a count, a size or a cleaned message. onItemClick flips a row's selection, and
 * copySelectedGroups turns the selection into a new array of categories holding the chosen files.
 */
package unnamed;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.text.NumberFormat;

public class CacheListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Read on every getView call: while true, every row shows the searching text and hides its
	 * select icon, which also makes onItemClick ignore taps.
	 */
	public boolean searching = true;
	private final Context context;
	private JunkCategory[] groups;
	/**
	 * Selection keyed by row position; it stays null until the first setGroups call with a
	 * non-null array.
	 */
	private SparseBooleanArray checkedStates;

	/**
	 * getView reads both tables by cateType, and titleResIds also by row position, so those values
	 * must stay within 0..4.
	 */
	public final static int[] titleResIds = {
		R.string.sysclear_cache_system_temp,
		R.string.sysclear_cache_thumbnail,
		R.string.sysclear_cache_log,
		R.string.sysclear_cache_lost_dir,
		R.string.sysclear_cache_empty_dir
	};
	public final static int[] iconResIds = {
		R.drawable.sysclear_ic_temp,
		R.drawable.sysclear_ic_thumbnail,
		R.drawable.sysclear_ic_log,
		R.drawable.sysclear_ic_lost_dir,
		R.drawable.sysclear_ic_empty_dir
	};

	public CacheListAdapter(Context context) {
		this.context = context;
	}

	public JunkCategory[] getGroups() {
		return groups;
	}

	public SparseBooleanArray getCheckedStates() {
		return checkedStates;
	}

	/**
	 * A null argument is ignored, keeping the old groups and selection. Otherwise each row with at
	 * least one file is selected and each empty row is cleared; e.g. groups with 3, 0 and 7 files
	 * give true, false, true.
	 */
	public void setGroups(JunkCategory[] newGroups) {
		if (null != newGroups) {
			groups = newGroups;
			// A new array is built when none exists or the old one tracks fewer rows than there
			// are groups; otherwise the old one is reused, and keys at or beyond groups.length
			// keep their earlier values.
			if (null == checkedStates
					|| checkedStates.size() < groups.length)  {
				checkedStates = new SparseBooleanArray(groups.length);
				for (int i = 0; i < groups.length; i++) {
					if (null != groups[i].fileList && groups[i].fileList.size() > 0)
						checkedStates.append(i, true);
					else
						checkedStates.append(i, false);
				}
			} else {
				for (int i = 0; i < groups.length; i++) {
					if (null != groups[i].fileList && groups[i].fileList.size() > 0)
						checkedStates.put(i, true);
					else
						checkedStates.put(i, false);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns null while no selection exists. Otherwise it always returns five new categories,
	 * types 0 to 4, where each checked index i receives the files of groups[i] and unchecked ones
	 * stay as constructed.
	 */
	public JunkCategory[] copySelectedGroups() {
		JunkCategory[] result = null;
		if (null != checkedStates && checkedStates.size() > 0) {
			result = new JunkCategory[5];
			for (int i = 0; i < 5; i++) {
				result[i] = new JunkCategory(i);
			}
			for (int i = 0; i < checkedStates.size(); i++) {
				if (checkedStates.get(i)) {
					result[i].fileList.addAll(groups[i].fileList);
				}
			}
		}
		return result;
	}

	@Override
	public int getCount() {
		return (groups != null ? groups.length : 0);
	}

	@Override
	public Object getItem(int position) {
		return ((groups != null && groups.length > position) ? groups[position] : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder4 holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sysclear_system_list_item, null);
			holder = new ViewHolder4(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_sysclear_system_type);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_sysclear_system_name);
			holder.contentText = (TextView) convertView.findViewById(R.id.txt_sysclear_system_content);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.ckb_sysclear_system_checked);

			holder.selectIcon = (ImageView) convertView
					.findViewById(R.id.ckb_sysclear_system_select);

			holder.container = (LinearLayout) convertView.findViewById(R.id.txt_sysclear_system_parent);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.container
					.getLayoutParams();
			// Row height is 16% of the screen height, truncated: a 1280-pixel screen gives
			// (int)(1280 * 0.16) = 204 pixels.
			params.height = (int) (ScreenUtil.getScreenHeight(context) * 0.16);
			holder.container.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder4) convertView.getTag();
		}

		holder.nameText.setText(titleResIds[groups[position].cateType]);
		if (!searching) {
			// A category with no files shows the cleaned or the undetected message and hides its
			// select icon, so taps on it change nothing.
			if (groups[position].fileNum <= 0) {
				String cleaned = "";
				if(groups[position].cleaned) {
					cleaned = context.getString(R.string.sysclear_cache_already_cleanded);
				} else {
					cleaned = String.format(context.getString(R.string.sysclear_cache_clean_undetected),
							context.getString(titleResIds[position]));
				}
				holder.contentText.setText(cleaned);
				holder.selectIcon.setImageResource(R.drawable.sysclear_process_list_unselect);
				holder.selectIcon.setVisibility(View.INVISIBLE);
			} else {
				// the empty-folder entry shows only a folder count
				if (position == 4) {
					holder.contentText.setText(context.getString(
							R.string.sysclear_cache_empty_folder_num, groups[position].fileNum
					));
					if (checkedStates.get(position)) {
						holder.selectIcon.setImageResource(R.drawable.sysclear_process_list_select);
					} else {
						holder.selectIcon.setImageResource(R.drawable.sysclear_process_list_unselect);
					}
					holder.selectIcon.setVisibility(View.VISIBLE);
				} else {
					String cleaned = context.getString(
							R.string.sysclear_cache_file_num, groups[position].fileNum, formatSize(groups[position].totalSize));
					holder.contentText.setText(cleaned);
					if (checkedStates.get(position)) {
						holder.selectIcon.setImageResource(R.drawable.sysclear_process_list_select);
					} else {
						holder.selectIcon.setImageResource(R.drawable.sysclear_process_list_unselect);
					}
					holder.selectIcon.setVisibility(View.VISIBLE);
				}

			}
		} else {
			holder.contentText.setText(R.string.sysclear_cache_searching);
			holder.selectIcon.setImageResource(R.drawable.sysclear_process_list_unselect);
			holder.selectIcon.setVisibility(View.INVISIBLE);
		}

		// Set on every bind, not only on inflation, because a recycled row may have shown another
		// category.
		holder.icon.setBackgroundResource(iconResIds[groups[position].cateType]);
		return convertView;
	}

	/**
	 * Expects the button's tag to hold the row index as an Integer; an untagged button changes
	 * nothing, and no redraw is requested.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Integer index = (Integer) buttonView.getTag();
		if (null != index) {
			checkedStates.put(index, isChecked);
		}
	}

	/**
	 * The visibility check limits toggling to rows that currently show a count, and the size check
	 * keeps writes within the tracked rows. notifyDataSetChanged then makes getView draw the new
	 * select image.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageView selectIcon = ((ImageView)view
		.findViewById(R.id.ckb_sysclear_system_select));
		if (null != selectIcon && selectIcon.getVisibility() == View.VISIBLE
				&& null != checkedStates && checkedStates.size() > position) {
			checkedStates.put(position, !checkedStates.get(position));
			notifyDataSetChanged();
		}
	}

	/**
	 * 格式化大小显示
	 */
	public static String formatSize(long size) {
		// Thresholds are decimal but divisors are powers of 1024, shown with at most one fraction
		// digit in the default locale: 999 gives "999B", 1500 gives 1500 / 1024 = 1.46, shown as
		// "1.5K", and 5,000,000 gives about 4.77, shown as "4.8M".
		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(1);

		if (size < 1000) {
			return (size + "B");
		}

		if (size >= 1000 && size < 1024000) {
			return (format.format(size / 1024.0f) + "K");
		}

		if (size >= 1024000 && size < 1048576000) {
			return (format.format(size / 1048576.0f) + "M");
		}
		return (format.format(size / 1073741824.0f) + "G");
	}
}
