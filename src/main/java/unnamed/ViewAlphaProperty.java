/*
 * Float property whose setAlpha and getAlpha both act on a view's Y translation through its
 * ViewTransformAnimation wrapper.
 */
package unnamed;

import android.view.View;

final class ViewAlphaProperty extends FloatProperty {
	ViewAlphaProperty(String name) {
		super(name);
	}

	public void setAlpha(View object, float value) {
		ViewTransformAnimation.of(object).setTranslationY(value);
	}

	public Float getAlpha(View object) {
		return ViewTransformAnimation.of(object).getTranslationY();
	}

	@Override
	public Object get(Object object) {
		// The target is cast to View, so any other object throws ClassCastException.
		return getAlpha((View) object);
	}

	@Override
	public void setFloatValue(Object object, float value) {
		setAlpha((View) object, value);
	}
}
