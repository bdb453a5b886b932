/*
 * Exposes a float property for animating a View: get and set cast the target to View and go
 * through the ViewTransformAnimation wrapper that ViewTransformAnimation.of returns for that view.
 */
package unnamed;

import android.view.View;

final class AlphaProperty extends FloatProperty {
	
	AlphaProperty( String name ) {
		super( name );
	}
	
	@Override
	public Object get( Object object ) {
		return getAlpha( ( View )object );
	}
	
	@Override
	public void setFloatValue( Object object, float value ) {
		setAlpha( ( View )object, value );
	}

	public void setAlpha( View view, float alpha ) {
		ViewTransformAnimation anim = ViewTransformAnimation.of( view );
		anim.setTop( alpha );
	}
	
	public Float getAlpha( View view ) {
		ViewTransformAnimation anim = ViewTransformAnimation.of( view );
		return anim.getY();		
	}
}
