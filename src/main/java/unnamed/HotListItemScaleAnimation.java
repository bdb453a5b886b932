/*
 * Scale animation for HotListItem that always runs for two seconds and keeps its final scale once
 * finished.
 */
package unnamed;

import android.view.animation.ScaleAnimation;

import com.qihoo360.mobilesafe.detect.view.HotListItem;

public class HotListItemScaleAnimation extends ScaleAnimation {

	final HotListItem item;

	@Override
	public void initialize(int i, int j, int k, int l) {
		// Duration and fill are set after initialization, so they replace any values set earlier
		// through the setters.
		super.initialize(i, j, k, l);
		setDuration(2000L);
		setFillAfter(true);
	}

	public HotListItemScaleAnimation(HotListItem hotlistitem, float f, float f1, float f2, float f3, int i, float f4, int j, float f5) {
		super(f, f1, f2, f3, i, f4, j, f5);
		item = hotlistitem;
	}
}
