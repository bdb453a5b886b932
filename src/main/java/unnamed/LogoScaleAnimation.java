package unnamed;

import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.setting.view.SettingInterstingLogo;

public class LogoScaleAnimation extends ScaleAnimation{

	SettingInterstingLogo	logo;
	private float			fromScaleX;
	private float			toScaleX;
	private float			fromScaleY;
	private float			toScaleY;

	public LogoScaleAnimation(SettingInterstingLogo logo, float fromX, float toX, float fromY,
			float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
		super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
		this.logo = logo;
		fromScaleX = fromX;
		toScaleX = toX;
		fromScaleY = fromY;
		toScaleY = toY;
	}

	protected void applyTransformation(float interpolatedTime, Transformation t) {

		float s = 0f;
		float h = 0f;
		if (fromScaleX == 1.0f && toScaleX == 1.0f) {
			s = 0;
		} else {
			s = (float) (fromScaleX + (toScaleX - fromScaleX) * interpolatedTime);
		}
		if (fromScaleY == 1.0f && toScaleY == 1.0f) {
			h = 0;
		} else {
			h = (float) (fromScaleY + (toScaleY - fromScaleY) * interpolatedTime);
		}
		SettingInterstingLogo.updateScale(logo, s, h);
		super.applyTransformation(interpolatedTime, t);
	}
}
