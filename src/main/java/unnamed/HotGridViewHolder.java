/*
 * Caches the icon and label views of one legend grid cell for reuse by HotGridAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class HotGridViewHolder {

	public ImageView icon;
	public TextView label;
	final HotGridAdapter adapter;

	HotGridViewHolder(HotGridAdapter hotgridadapter) {
		super();
		adapter = hotgridadapter;
	}
}
