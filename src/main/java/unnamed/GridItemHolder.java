/*
 * Caches a grid cell's icon and label views so recycled cells skip the lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class GridItemHolder {

    ImageView icon;
    TextView label;

    GridItemHolder() {
        super();
    }
}
