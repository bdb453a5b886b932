/*
 * Orders HotPadInfo items by total per unit price, with the highest ratio first and zero-price
 * items pushed to the end. The raw compare casts both arguments and hands them to compareItems.
 */
package unnamed;

import com.qihoo360.mobilesafe.detect.view.LayoutRankCostPerform;

import java.util.Comparator;

public class CostPerformComparator implements Comparator {

	final LayoutRankCostPerform perform;

	private CostPerformComparator(LayoutRankCostPerform layoutrankcostperform) {
		perform = layoutrankcostperform;
	}

	/**
	 * Example: total 300 at price 100 (3.0) against total 200 at price 100 (2.0) gives (2.0 - 3.0)
	 * * 1000 = -1000, so the first sorts ahead. Ratio gaps under 0.001 truncate to 0 and count as
	 * equal.
	 */
	public int compareItems(HotPadInfo hotpadinfo, HotPadInfo hotpadinfo1) {
		if (hotpadinfo.price == 0 && hotpadinfo1.price == 0)
			return 0;
		if (hotpadinfo1.price == 0)
			return -1;
		if (hotpadinfo.price == 0)
			return 1;
		else
			return (int) (((float) hotpadinfo1.total / (float) hotpadinfo1.price - (float) hotpadinfo.total / (float) hotpadinfo.price) * 1000F);
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareItems((HotPadInfo) obj, (HotPadInfo) obj1);
	}

	public CostPerformComparator(LayoutRankCostPerform layoutrankcostperform, AccessTag accessmarker) {
		this(layoutrankcostperform);
	}
}
