package unnamed;

import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.setting.view.SpecialThankView;

public class ThankViewRotateAnimation extends RotateAnimation{
	
	SpecialThankView	view;
	private float		fromAngle;
	private float		toAngle;

	public ThankViewRotateAnimation(SpecialThankView view, float fromAngle, float toAngle, float pivotX, float pivotY) {
		super(fromAngle, toAngle, pivotX, pivotY);
		this.view = view;
		this.fromAngle = fromAngle;
		this.toAngle = toAngle;
	}

	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The interpolated value drives the view's offset; the animation itself stays invisible.
		float angle = fromAngle + (toAngle - fromAngle) * interpolatedTime;
		SpecialThankView.applyScrollOffset(view, (int) angle);
		t.setAlpha(0.0F);
		super.applyTransformation(interpolatedTime, t);
	}
}
