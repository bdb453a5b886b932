/*
 * Caches a row's text view so that recycled rows skip the view lookup.
 */
package unnamed;

import android.widget.TextView;

public class ItemViewHolder {

	final SelectItemAdapter adapter;
	TextView text;
	
	public ItemViewHolder(SelectItemAdapter padselectitemadapter) {
		adapter = padselectitemadapter;
	}
}
