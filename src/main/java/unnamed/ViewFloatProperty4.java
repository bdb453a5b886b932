/*
 * Float property over views: reads go through ViewPropertyAnimatorHelper's getX and writes through
 * its setLeft. The target is cast to View, so any other object throws ClassCastException.
 */
package unnamed;

import android.view.View;

/**
 * View浮点属性的读写器
 * 
 * 
 */
final class ViewFloatProperty4 extends FloatValueProperty {

	ViewFloatProperty4(String name) {
		super(name);
	}

	@Override
	public Object get(Object obj) {
		return getValue((View)obj);
	}

	@Override
	public void setFloatValue(Object obj, float value) {
		setValue((View)obj, value);
	}
	
	public void setValue(View view, float value) {
		ViewPropertyAnimatorHelper.of(view).setLeft(value);
	}

	public Float getValue(View object) {
		return ViewPropertyAnimatorHelper.of(object).getX();
	}
}
