/*
 * Click handler for a row's state button that acts on item.apkStatus: state 2 sends a cancel for
 * the item id and state 6 launches its package through the listener when one is set, state 5
 * installs, and any other value, including 7, starts a download.
 */
package unnamed;

import android.view.View;

class StateButtonListener implements View.OnClickListener {

    final SoftCenterSearchAdapter adapter;
    final AppItem item;
    
    StateButtonListener(SoftCenterSearchAdapter adapter, AppItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Status is read at click time, not at bind time, so it reflects any change since the row
        // was bound.
        int state = item.apkStatus;
        if (state==1) {
            adapter.activity.startDownload(item);
        }
        else if (state == 2) {
            if (adapter.listener != null) {
                adapter.listener.sendCancel(item.id);
            }
        }
        else if (state==4) {
            adapter.activity.startDownload(item);
        }
        else if (state==5) {
            adapter.activity.installApp(item);
        }
        else if (state==6) {
            if (adapter.listener != null) {
                adapter.listener.launchApp(item.packageName);
            }
        }
        else if(state==8) {
        	adapter.activity.startDownload(item);
        }
        else if(state==3){
        	adapter.activity.startDownload(item);
        }
        else {
            adapter.activity.startDownload(item);
        }
    }

}
