/*
 * Float property bound to a view's Y scale, read and written through
 * ViewTransformAnimation.of(view); get and setFloatValue cast the target to View.
 */
package unnamed;

import android.view.View;

final class FloatViewProperty extends FloatProperty {

	FloatViewProperty(String s) {
		super(s);
	}

	@Override
	public Object get(Object obj) {
		return readValue((View) obj);
	}

	@Override
	public void setFloatValue(Object obj, float f) {
		writeValue((View) obj, f);
	}

	public void writeValue(View view, float value) {
		ViewTransformAnimation.of(view).setScaleY(value);
	}

	public Float readValue(View view) {
		return Float.valueOf(ViewTransformAnimation.of(view).getScaleY());
	}
}
