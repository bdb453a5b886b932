/*
 * Float property that routes getValue and setFloatValue to the rotationY of the object
 * ViewTransformAnimation.of returns for a View; a target that is not a View fails the cast.
 */
package unnamed;

import android.view.View;

final class ViewFloatProperty2
  extends FloatProperty
{
  ViewFloatProperty2(String name)
  {
    super(name);
  }
  
  public Float getViewValue(View view)
  {
    return Float.valueOf(ViewTransformAnimation.of(view).getRotationY());
  }
  
  @Override
  public Object getValue(Object object)
  {
    return getViewValue((View)object);
  }
  
  @Override
  public void setFloatValue(Object object, float value)
  {
    setViewValue((View)object, value);
  }
  
  public void setViewValue(View view, float value)
  {
    ViewTransformAnimation.of(view).setRotationY(value);
  }
}
