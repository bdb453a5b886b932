/*
 * Caches one history row's views so getView looks them up only once per inflated row. It is stored
 * as the row's tag, and the click and animation listeners reach the row's menu through it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {
    final DownLoadHistoryAdapter adapter;
    RelativeLayout parent;
    LinearLayout state;
    ImageView stateIcon;
    TextView stateTitle;
    LinearLayout menu;
    TextView retryButton;
    TextView deleteButton;
    TextView detailButton;
    ImageView icon;
    LinearLayout iconTextParent;
    TextView name;
    TextView desc;
    TextView memory;

    public ViewHolder(DownLoadHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
