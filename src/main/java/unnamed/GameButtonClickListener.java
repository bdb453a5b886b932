/*
 * Click handler for a game row's download button: it passes the row's button and item to
 * GameItemAdapter.handleButtonAction with fixed action code 2.
 */
package unnamed;

import android.view.View;

class GameButtonClickListener implements View.OnClickListener {
		
			final GameItemAdapter adapter;
			final AppItem item;
			final SoftItemHolder holder;
		
			GameButtonClickListener(GameItemAdapter v, SoftItemHolder k, AppItem l) {
				adapter = v;
				holder = k;
				item = l;
			}
			
			 
			@Override
			public void onClick(View v) {
				adapter.handleButtonAction(holder.downButton, item, 2);
			}
		}
