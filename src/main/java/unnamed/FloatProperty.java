/*
 * Float-typed property base. The generic setter a casts the value to Float and unboxes it, so
 * subclasses implement only setFloatValue with a primitive float. The value must be a non-null
 * Float.
 */
package unnamed;

public abstract class FloatProperty extends au {
    
    @Override
    public void a(Object object, Object value) {
        setValueBoxed(object, (Float) value);
    }
    
    public FloatProperty(String name) {
        super(Float.class, name);
    }
    
    public final void setValueBoxed(Object object, Float value) {
        setFloatValue(object, (float) value);
    }
    
    public abstract void setFloatValue(Object object, float value);
}
