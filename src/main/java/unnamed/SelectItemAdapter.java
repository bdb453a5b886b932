/*
 * Supplies rows for a PadSelectView list, one text row per string in the given array. A row's
 * position doubles as its item ID.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.view.PadSelectView;
import com.qihoo360.mobilesafe_mobilepad.R;

public class SelectItemAdapter extends BaseAdapter {

	final PadSelectView selectView;
	private LayoutInflater inflater;
	private String[] items;
	
	
	public SelectItemAdapter(PadSelectView pselectview, Context context,
			String[] selectItems) {
		selectView = pselectview;
		inflater = LayoutInflater.from(context);
		items = selectItems;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return (long) i;
	}

	@Override
	public View getView(int i, View pView, ViewGroup parent) {
		ItemViewHolder holder = null;
		// A row is inflated, and its text view cached in an ItemViewHolder tag, only when no
		// recycled view is offered. Recycled rows reuse the tag, so every view passed back in must
		// have come from this method.
		if (pView == null) {
			pView = inflater.inflate(R.layout.power_setting_select_list_item,
					null);
			holder = new ItemViewHolder(this);
			holder.text = (TextView) pView
					.findViewById(R.id.power_setting_select_list_item_conten);
			pView.setTag(holder);
		} else {
			holder = (ItemViewHolder) pView.getTag();
		}

		holder.text.setText(items[i]);
		return pView;
	}
}
