/*
 * Throttles refresh clicks on one image view. A click proceeds only if it comes from that view,
 * the activity reports it can refresh, and more than 3000 ms have passed since the last accepted
 * click. It then records the time, hides the status view and posts message 6 after 3000 ms.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class DoubleClickGuardListener
    implements View.OnClickListener
{
    public DoubleClickGuardListener(SoftMgrUpdate softMgrUpdate, ImageView imageview)
    {
        activity = softMgrUpdate;
        view = imageview;
    }

    @Override
    public void onClick(View view)
    {
        if(view == this.view && SoftMgrUpdate.canRefresh(activity))
        {
            long time = System.currentTimeMillis();
            // Example: with the last accepted click at 10000 ms, a click at 12500 gives 2500 and
            // is ignored; a click at 13001 passes.
            if(time - SoftMgrUpdate.getLastRefreshTime(activity) > 3000L)
            {
                SoftMgrUpdate.setLastRefreshTime(activity, time);
                SoftMgrUpdate.setStatusText(activity, "");
                SoftMgrUpdate.getStatusView(activity).setVisibility(View.GONE);
                SoftMgrUpdate.getHandler(activity).sendEmptyMessageDelayed(6, 3000L);
            }
        }
    }

    final SoftMgrUpdate activity;
    final ImageView view;
}
