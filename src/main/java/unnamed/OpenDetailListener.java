/*
 * Click handler for a search row that packs its AppItem into a Bundle and asks the search activity
 * to open the SoftDetail screen with it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftDetail;

class OpenDetailListener implements View.OnClickListener {

    final SoftCenterSearchAdapter adapter;
    final AppItem item;
    
    OpenDetailListener(SoftCenterSearchAdapter adapter, AppItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = AppItem.toBundle(item);
        adapter.activity.navigateToWithExtras(adapter.activity, SoftDetail.class, bundle);
    }

}
