/*
 * Click handler for an app row's download button: it passes the row's button and item to
 * AppItemAdapter.handleButtonAction with fixed action code 3.
 */
package unnamed;

import android.view.View;

class AppButtonClickListener implements View.OnClickListener {
		final AppItem item;
		final SoftItemHolder holder;
		final AppItemAdapter adapter;
		
		AppButtonClickListener(AppItemAdapter v, SoftItemHolder k, AppItem l) {
			adapter = v;
			holder = k;
			item = l;
		}
		
		@Override
		public void onClick(View v) {
			adapter.handleButtonAction(holder.downButton, item, 3);
		}
	}
