/*
 * View holder for one recommended-app row: the icon and name views and the AppEntry they show.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
    final AppRecommendAdapter adapter;

    ImageView iconView;

    TextView nameView;

    AppEntry item;

    ItemHolder(AppRecommendAdapter adapter) {
        this.adapter = adapter;
    }
}
