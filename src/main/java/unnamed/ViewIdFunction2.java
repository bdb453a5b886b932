/*
 * Named property whose get casts its argument to View and returns that view's scroll Y through
 * ViewTransformAnimation.of.
 */
package unnamed;

import android.view.View;

final class ViewIdFunction2 extends NamedProperty
{

	public Integer getViewId(View view)
	{
		return ViewTransformAnimation.of(view).getScrollY();
	}

	@Override
	public Object get(Object obj)
	{
		return getViewId((View)obj);
	}

	ViewIdFunction2(String s)
	{
		super(s);
	}
}
