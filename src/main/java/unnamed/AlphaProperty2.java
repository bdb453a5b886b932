/*
 * Float property that reads and writes a view's pivot X through the ViewTransformAnimation wrapper
 * for that view; getValue and setFloatValue cast the target to View and delegate to the typed
 * helpers.
 */
package unnamed;

import android.view.View;

final class AlphaProperty2 extends FloatProperty {
	AlphaProperty2(String paramString) {
		super(paramString);
	}

	public Object getValue(Object object) {
		View view = (View) object;
		return getAlpha(view);
	}

	@Override
	public void setFloatValue(Object object, float value) {

		View view = (View) object;

		setAlpha(view, value);
	}

	public void setAlpha(View view, float value) {
		ViewTransformAnimation.of(view).setPivotX(value);
	}

	public Float getAlpha(View view) {
		return ViewTransformAnimation.of(view).getPivotX();
	}
}
