/*
 * Reads and writes the scaleX of a View through its ViewTransformAnimation holder. Both a
 * overrides cast their Object target to View, so any other target type throws ClassCastException.
 */
package unnamed;

import android.view.View;

final class ViewFloatProperty3 extends as {

    ViewFloatProperty3(String name) {
		super(name);
	}

	@Override
    public Object a( Object target) {
		return getValue( (View)target );
    }

    @Override
    public void a( Object target, float value) {
    	setValue( (View)target, value );
    }

    public void setValue( View target, float value ) {
    	final ViewTransformAnimation holder = ViewTransformAnimation.of( target );
    	holder.setScaleX( value );
    }

    public Float getValue( View target ) {
    	final ViewTransformAnimation holder = ViewTransformAnimation.of( target );
    	return holder.getScaleX();
    }
}
