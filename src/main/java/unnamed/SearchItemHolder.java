/*
 * Keeps the views of one search result row so SoftCenterSearchAdapter.getView can rebind a
 * recycled row without further findViewById lookups; it is stored as the row view's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.softmgr.view.SoftCenterBtnGroup;

class SearchItemHolder {

    RelativeLayout root;
    TextView labelView;
    ImageView iconView;
    RatingBar ratingBar;
    SoftCenterBtnGroup downloadButton;
    TextView sizeView;
    TextView downloadTimesView;
    TextView summaryView;
    
    final SoftCenterSearchAdapter adapter;

    SearchItemHolder(SoftCenterSearchAdapter adapter) {
        this.adapter = adapter;
    }
}
