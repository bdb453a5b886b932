/*
 * Binds a list of RankEntry rows to the top-100 layout, reusing each row's views through a
 * Top100ViewHolder stored as its tag. A row's rank cell shows a plain number, a medal image or a
 * question mark. The entry marked mine is highlighted, and the row at position 0 shows the user's
 * own score in place of CPU details. Strings and colors come from the host context of main.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.detect.view.LayoutRankTop100Main;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.List;

/**
 * Builds the top-100 rows from RankEntry objects. The list is kept by reference, not copied.
 */
public class Top100ListAdapter extends BaseAdapter {

	final LayoutRankTop100Main main;
	private LayoutInflater inflater;
	private List items;

	@Override
	public Object getItem(int i) {
		// Delegates to getEntry, so an element that is not a RankEntry fails with a
		// ClassCastException.
		return getEntry(i);
	}

	public Top100ListAdapter(LayoutRankTop100Main layoutranktop100main, Context context, List list) {
		super();
		main = layoutranktop100main;
		inflater = LayoutInflater.from(context);
		items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public RankEntry getEntry(int i) {
		return (RankEntry) items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return (long) i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		Top100ViewHolder top100viewholder;
		if (view == null) {
			view = inflater.inflate(R.layout.detection_top_100_switch_page_list_item, null);
			// The holder is built once per inflated view, so findViewById runs only here and not
			// on every bind.
			top100viewholder = new Top100ViewHolder(this);
			top100viewholder.parent = (RelativeLayout) view.findViewById(R.id.detection_top_100_switch_page_list_item_parent);
			top100viewholder.rank = (TextView) view.findViewById(R.id.detection_top_100_switch_page_list_item_rank);
			top100viewholder.rankImg = (ImageView) view.findViewById(R.id.detection_top_100_switch_page_list_item_rank_img);
			top100viewholder.dispatch = (ImageView) view.findViewById(R.id.id_detect_top100_dispatch);
			top100viewholder.model = (TextView) view.findViewById(R.id.detection_top_100_switch_page_list_item_model);
			top100viewholder.cpuCoreNum = (TextView) view.findViewById(R.id.detection_top_100_switch_page_list_item_cpu_core_num);
			top100viewholder.cpuMaxFreq = (TextView) view.findViewById(R.id.detection_top_100_switch_page_list_item_cpu_max_freq);
			top100viewholder.score = (TextView) view.findViewById(R.id.detection_cost_perform_switch_page_list_item_score);
			view.setTag(top100viewholder);
		} else {
			top100viewholder = (Top100ViewHolder) view.getTag();
		}
		RankEntry top100entry = getEntry(i);
		// Each branch below sets both states of every view it touches, because recycled rows keep
		// whatever a previous entry left. Visibility 0 is VISIBLE, 4 is INVISIBLE (which keeps the
		// dispatch icon's space) and 8 is GONE.
		if (top100entry.mine) {
			top100viewholder.parent.setBackgroundResource(R.drawable.rank_high_light);
			top100viewholder.dispatch.setVisibility(4);
		} else {
			top100viewholder.parent.setBackgroundResource(0);
			top100viewholder.dispatch.setVisibility(0);
		}
		int j = top100entry.rank;
		// Ranks above 3 show as numbers. Ranks 1 to 3 show a gold, silver or bronze medal, unless
		// the entry is mine, in which case the number is shown. Ranks of 0 or below show a
		// question mark. Example: rank 2 shows "2" when mine and the silver medal otherwise.
		if (j > 3) {
			top100viewholder.rank.setVisibility(0);
			top100viewholder.rankImg.setVisibility(8);
			top100viewholder.rank.setText(String.valueOf(j));
		} else if (j > 0) {
			if (top100entry.mine) {
				top100viewholder.rank.setVisibility(0);
				top100viewholder.rankImg.setVisibility(8);
				top100viewholder.rank.setText(String.valueOf(j));
			} else {
				top100viewholder.rank.setVisibility(8);
				top100viewholder.rankImg.setVisibility(0);
				switch (j) {
					case 1:
						top100viewholder.rankImg.setImageDrawable(main.getResources().getDrawable(R.drawable.rank_gold_medal));
						break;

					case 2:
						top100viewholder.rankImg.setImageDrawable(main.getResources().getDrawable(R.drawable.rank_silver_medal));
						break;

					case 3:
						top100viewholder.rankImg.setImageDrawable(main.getResources().getDrawable(R.drawable.rank_bronze_medal));
						break;
				}
			}
		} else {
			top100viewholder.rank.setVisibility(0);
			top100viewholder.rankImg.setVisibility(8);
			top100viewholder.rank.setText(LayoutRankTop100Main.getHostContext(main).getString(R.string.question_mark));
		}
		top100viewholder.model.setTextColor(LayoutRankTop100Main.getHostContext(main).getResources().getColor(R.color.black));
		top100viewholder.model.setText(top100entry.alias);
		// Position 0 is treated as the user's own row: its second line shows myScore and the
		// max-frequency view is set to GONE. Other rows show the core count and max frequency, and
		// make the frequency view visible again.
		if (i == 0) {
			top100viewholder.cpuCoreNum.setText(LayoutRankTop100Main.getHostContext(main).getString(R.string.system_detection_top_100_my_score, new Object[] {Integer.valueOf(top100entry.myScore)}));
			top100viewholder.cpuCoreNum.setTextColor(LayoutRankTop100Main.getHostContext(main).getResources().getColor(R.color.black));
			top100viewholder.cpuMaxFreq.setVisibility(8);
		} else {
			top100viewholder.cpuCoreNum.setText(LayoutRankTop100Main.getHostContext(main).getString(R.string.system_detection_top_100_cpu_core_num, new Object[] {Integer.valueOf(top100entry.cpuCores)}));
			top100viewholder.cpuMaxFreq.setText(LayoutRankTop100Main.getHostContext(main).getString(R.string.system_detection_top_100_cpu_max_freq, new Object[] {Integer.valueOf(top100entry.cpuFrequency)}));
			top100viewholder.cpuMaxFreq.setVisibility(0);
		}
		// A total of 0 is shown as the not-available string instead of "0".
		if (top100entry.totalPoint != 0)
			top100viewholder.score.setText(String.valueOf(top100entry.totalPoint));
		else
			top100viewholder.score.setText(LayoutRankTop100Main.getHostContext(main).getString(R.string.not_available));
		return view;
	}
}
