/*
 * Animation that moves a CircleProgressbar from a start percentage toward a target and pushes each
 * new whole value to the bar as the interpolated time advances. setProgress jumps the bar at once
 * and sets the start; setTargetProgress only sets the end. Both inputs are clamped to 0..100.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.netmgr.view.CircleProgressbar;

public class ProgressAnimation extends Animation
{
	final CircleProgressbar progressBar;
	private int startValue;
	private int targetValue;
	private int currentValue;

	public ProgressAnimation(CircleProgressbar progressbar)
	{
		startValue = 0;
		targetValue = 0;
		currentValue = 0;
		progressBar = progressbar;
	}

	public void setProgress(int i)
	{
		if(i <= 0)
		{
			i = 0;
		} else
		if(i >= 100)
			i = 100;
		startValue = i;
		currentValue = i;
		CircleProgressbar.applyProgress(progressBar, i);
	}

	public void setTargetProgress(int i)
	{
		if(i <= 0)
		{
			i = 0;
		} else
		if(i >= 100)
			i = 100;
		targetValue = i;
	}

	@Override
	protected void applyTransformation(float f, Transformation transformation)
	{
		super.applyTransformation(f, transformation);
		// Truncates toward zero. Example: start 20 and target 80 at time 0.5 give 50. The bar is
		// updated only when that whole number changes.
		int i = (int)((float)startValue + (float)(targetValue - startValue) * f);
		if(currentValue != i)
		{
			currentValue = i;
			CircleProgressbar.applyProgress(progressBar, currentValue);
		}
	}
}
