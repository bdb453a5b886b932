/*
 * Click handler for a necessary-app row's button: it sends the holder's button and the item to
 * NecessaryItemAdapter.handleButtonAction with fixed action code 1.
 */
package unnamed;

import android.view.View;

class NecessaryButtonClickListener implements View.OnClickListener {
				final AppItem item;
				final NecessaryItemHolder holder;
				final NecessaryItemAdapter adapter;
				
				NecessaryButtonClickListener(NecessaryItemAdapter v, NecessaryItemHolder h, AppItem k) {
					adapter = v;
					holder = h;
					item = k;
				}
				
 
				@Override
				public void onClick(View v) {
					adapter.handleButtonAction(holder.button, item, 1);
				}
}
