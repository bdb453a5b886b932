package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Per-row view references kept in the row's tag, so recycled rows skip findViewById.
 */
class AppViewHolder {
    public RelativeLayout rootLayout;
    public ImageView iconView;
    public TextView labelView;
    final AppListAdapter adapter;

    AppViewHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }
}
