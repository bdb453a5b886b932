/*
 * Scales a PadSelectView like a plain ScaleAnimation while fading it in or out over the same time.
 */
package unnamed;

import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.base.view.PadSelectView;

public class SelectViewScaleAnimation extends ScaleAnimation {

	private boolean fadeIn = true;
	final PadSelectView view;
	
	public SelectViewScaleAnimation(PadSelectView pselectview, float fromX,
			float toX, float fromY, float toY, int pivotXType,
			float pivotXValue, int pivotYType, float pivotYValue) {
		super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
		view = pselectview;
	}


	public void setFadeIn(boolean isFadeIn) {
		fadeIn = isFadeIn;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		// Alpha runs 0 to 1 when fading in and 1 to 0 otherwise; at interpolatedTime 0.3 it is 0.3
		// or 0.7. fadeIn defaults to true, so a fade-out needs setFadeIn(false) before the
		// animation starts.
		if (fadeIn) {
			t.setAlpha(interpolatedTime);
		} else {
			t.setAlpha(1.0f - interpolatedTime);
		}
		super.applyTransformation(interpolatedTime, t);
	}
}
