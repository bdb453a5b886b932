/*
 * View holder for UpgradeListAdapter rows that keeps the row's views and the DownloadItem they
 * show. Unlike the grid holders, its item field can be reassigned, and owner ties it to the
 * adapter that created it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.softmgr.view.SoftDownItemProgress;

class SoftDownItemHolder {
    final UpgradeListAdapter owner;
    DownloadItem item;
    LinearLayout buttonLayout;
    TextView statusView;
    ImageView arrowView;
    
    ImageView iconView;
    TextView titleView;
    TextView versionView;
    TextView sizeView;
    TextView countView;
    SoftDownItemProgress progressView;
    
    TextView authorView;
    TextView dateView;
    LinearLayout infoLayout;
    
    TextView tagView;
    TextView summaryView;
    TextView footerView;
    TextView ratingView;
    LinearLayout actionLayout;
    View divider;

    SoftDownItemHolder(UpgradeListAdapter v) {
        owner = v;
    }
}
