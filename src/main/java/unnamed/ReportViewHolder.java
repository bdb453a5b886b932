/*
 * Holds the views of one report row; ReportAdapter.getView fills it once and stores it as the
 * row's tag, so recycled rows skip findViewById.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ReportViewHolder {

    final ReportAdapter adapter;
    public LinearLayout root;
    public ImageView icon;
    public TextView appName;
    public TextView upload;
    public TextView download;
    public TextView total;

    ReportViewHolder(ReportAdapter _this) {
        adapter = _this;
    }
}
