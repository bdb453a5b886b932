/*
 * Scale animation that sets its own timing: each initialize resets the duration to 2000 ms and
 * keeps the final scale after it ends.
 */
package unnamed;

import android.view.animation.ScaleAnimation;

import com.qihoo360.mobilesafe.detect.view.CostPerformListItem;

public class CostPerformAnimation extends ScaleAnimation
{
    final CostPerformListItem item;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        // This runs on every initialize, so setDuration or setFillAfter calls made before the
        // animation starts are overwritten.
        setDuration(2000L);
        setFillAfter(true);
    }

    public CostPerformAnimation(CostPerformListItem item0, float fromX, float toX, float fromY, float toY,
        int pivotXType, float pivotXValue, int pivotYType, float pivotYValue)
    {
        super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        item = item0;
    }

}
