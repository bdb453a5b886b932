/*
 * Opens SoftDetail for a necessary-app row. The AppItem is turned into a Bundle by
 * AppItem.toBundle and passed as extras through the adapter's activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftDetail;

class NecessaryDetailClickListener implements View.OnClickListener {
		
			final AppItem item;
			final NecessaryItemAdapter adapter;
		
			NecessaryDetailClickListener(NecessaryItemAdapter v, AppItem k) {
				adapter = v;
				item = k;
			}
			
			@Override
			public void onClick(View v) {
				Bundle args = AppItem.toBundle(item);
				adapter.activity.navigateToWithExtras(adapter.activity, SoftDetail.class, args);
			}
		}
