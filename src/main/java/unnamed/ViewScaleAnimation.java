package unnamed;

import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.setting.view.SettingInterstingView;

public class ViewScaleAnimation extends ScaleAnimation{

	SettingInterstingView	view;
	
	public ViewScaleAnimation(SettingInterstingView view, float fromX, float toX, float fromY, float toY,
			int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
		super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
		this.view = view;
	}
	/**
	 * 针对每次动画变化更改View的Alpha属性
	 */
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		t.setAlpha(interpolatedTime);
		super.applyTransformation(interpolatedTime, t);
	}

}
