/*
 * Caches the label view of one quota spinner row.
 */
package unnamed;

import android.widget.TextView;

class SpinnerViewHolder {

    final QuotaSpinnerAdapter adapter;
    TextView label;

    SpinnerViewHolder(QuotaSpinnerAdapter _this) {
        adapter = _this;
    }
}
