/*
 * Holds one list row's root, icon and label views, so the adapter can rebind a recycled row
 * without looking the views up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FloatAppViewHolder {
    public RelativeLayout rootLayout;
    public ImageView iconView;
    public TextView labelView;
    final FloatAppListAdapter adapter;

    FloatAppViewHolder(FloatAppListAdapter adapter) {
        this.adapter = adapter;
    }
}
