/*
 * Opens the SoftDetail screen for a game row by packing its AppItem into a Bundle with
 * AppItem.toBundle and navigating through the adapter's activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftDetail;

class GameDetailClickListener implements View.OnClickListener {
		
		final AppItem item;
		final GameItemAdapter adapter;
		
		GameDetailClickListener(GameItemAdapter v, AppItem k) {
			adapter = v;
			item = k;
		}
		
		@Override
		public void onClick(View v) {
			
			Bundle args = AppItem.toBundle(item);
			adapter.activity.navigateToWithExtras(adapter.activity, SoftDetail.class, args);
		}
	}
