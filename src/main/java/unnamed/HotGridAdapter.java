/*
 * Supplies a fixed legend grid of nine cells, one icon and one title per detection item, with no
 * data list behind it. getCount comes from legendIcons, and titleStrings is read at the same
 * index, so the two arrays must stay the same length. Views are recycled through a
 * HotGridViewHolder kept as each view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.detect.view.LayoutRankHot;
import com.qihoo360.mobilesafe_mobilepad.R;

public class HotGridAdapter extends BaseAdapter {

	final LayoutRankHot hot;
	private LayoutInflater inflater;
	private int legendIcons[];
	private int titleStrings[];

	public HotGridAdapter(LayoutRankHot layoutrankhot, Context context) {
		super();
		legendIcons = (new int[] {R.drawable.rank_legend_cpu_int, R.drawable.rank_legend_cpu_float, R.drawable.rank_legend_2d, R.drawable.rank_legend_3d, R.drawable.rank_legend_ram, R.drawable.rank_legend_rom, R.drawable.rank_legend_sd, R.drawable.rank_legend_db, R.drawable.rank_legend_screen});
		titleStrings = (new int[] {R.string.system_detection_item0, R.string.system_detection_item1, R.string.system_detection_item2, R.string.system_detection_item3, R.string.system_detection_item4, R.string.system_detection_item5, R.string.system_detection_item6, R.string.system_detection_item7, R.string.system_detection_item8});
		hot = layoutrankhot;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return legendIcons.length;
	}

	@Override
	public Object getItem(int i) {
		// No model objects exist, so callers receive null; the position alone identifies a cell.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return (long) i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		HotGridViewHolder hotgridviewholder;
		// A fresh view is inflated only when none is recycled. A recycled view already carries its
		// holder, so only the icon and text are rebound below.
		if (view == null) {
			view = inflater.inflate(R.layout.detection_hot_pad_switch_page_grid_item, null);
			hotgridviewholder = new HotGridViewHolder(this);
			hotgridviewholder.icon = (ImageView) view.findViewById(R.id.detection_hot_pad_switch_page_grid_item_img);
			hotgridviewholder.label = (TextView) view.findViewById(R.id.detection_hot_pad_switch_page_grid_item_text);
			view.setTag(hotgridviewholder);
		} else {
			hotgridviewholder = (HotGridViewHolder) view.getTag();
		}
		// Drawables and strings are resolved through hot's resources rather than the inflater's
		// context.
		hotgridviewholder.icon.setImageDrawable(hot.getResources().getDrawable(legendIcons[i]));
		hotgridviewholder.label.setText(hot.getResources().getString(titleStrings[i]));
		return view;
	}
}
