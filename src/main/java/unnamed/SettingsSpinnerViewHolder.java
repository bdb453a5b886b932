/*
 * Caches the label view of one settings spinner row.
 */
package unnamed;

import android.widget.TextView;

class SettingsSpinnerViewHolder {

	final SettingsSpinnerAdapter adapter;
	TextView label;

	SettingsSpinnerViewHolder(SettingsSpinnerAdapter _this) {
		this.adapter = _this;
	}
}
