/*
 * Rebuilds a list of AppItems from nested bundles stored under "0", "1" and so on. Reading stops
 * at the first missing index, so a gap cuts the list short.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

public class ItemList extends BaseInfo {
	public ArrayList items;

	public static ItemList fromBundle(Bundle bundle) {
		ItemList list = new ItemList();
		list.items = new ArrayList();
		int i = 0;
		while (true) {
			Bundle bundle_ = bundle.getBundle(String.valueOf(i));
			if (bundle_ == null) {
				break;
			}
			AppItem item = AppItem.fromBundle(bundle_);
			list.items.add(item);
			i++;
		}
		return list;
	}

}
