/*
 * Exposes a View's alpha as an animatable float property, reading and writing it through that
 * view's ViewTransformAnimation wrapper instead of the View itself.
 */
package unnamed;

import android.view.View;

final class AlphaProperty3 extends FloatProperty {
	AlphaProperty3(String name) {
		super(name);
	}

	@Override
	public Object get(Object object) {
		return getAlpha((View) object);
	}

	@Override
	public void setFloatValue(Object object, float value) {
		setAlpha((View) object, value);
	}

	public void setAlpha(View object, float value) {
		ViewTransformAnimation.of(object).setAlpha(value);
	}

	public Float getAlpha(View object) {
		return ViewTransformAnimation.of(object).getAlpha();
	}
}
