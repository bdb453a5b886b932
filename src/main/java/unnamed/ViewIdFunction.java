/*
 * Property-style function over views: apply casts its argument to View and returns, as an Integer,
 * the scroll X that ViewTransformAnimation.of reports for that view.
 */
package unnamed;

import android.view.View;

final class ViewIdFunction extends NamedProperty {
    ViewIdFunction(String name) {
        super(name);
    }

    @Override
    public Object apply(Object paramObject) {
        return toInteger((View) paramObject);
    }

    public Integer toInteger(final View paramView) {
        return ViewTransformAnimation.of(paramView).getScrollX();
    }
}
