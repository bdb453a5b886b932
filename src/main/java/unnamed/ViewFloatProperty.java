/*
 * Animation property that reads and writes a view's X-axis rotation through the object
 * ViewTransformAnimation.of returns for that view. The Object overloads cast and delegate to the
 * View ones.
 */
package unnamed;

import android.view.View;

final class ViewFloatProperty extends FloatProperty {
    ViewFloatProperty(String str) {
        super(str);
    }

    @Override
    public Object getValue(Object o) {
        // A target that is not a View makes this cast throw ClassCastException.
        return getValue((View) o);
    }

    @Override
    public void setValue(Object o, float f) {
        setValue((View) o, f);
    }

    public void setValue(View view, float f) {
        ViewTransformAnimation.of(view).setRotationX(f);
    }

    public Float getValue(View view) {
        return ViewTransformAnimation.of(view).getRotationX();
    }
}
