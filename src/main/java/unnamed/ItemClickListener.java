/*
 * Tapping a row toggles that row's menu through the adapter, using the position captured when
 * getView bound the row.
 */
package unnamed;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final DownLoadHistoryAdapter adapter;
    final int position;
    
    ItemClickListener(DownLoadHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleMenu(position);
    }

}
