/*
 * Item-click handler for the option list that keeps two selections in step. It stores the tapped
 * position in NetTrafficWarn, where FlowConfirmListener reads it to pick the option, and it moves
 * the dialog's check mark to the same row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.qihoo360.mobilesafe.netmgr.dialog.NetTrafficWarn;

public class FlowItemClickListener implements OnItemClickListener {
    final NetTrafficWarn warn;
    final FlowAppendDialog dialog;
    public FlowItemClickListener(NetTrafficWarn warn, FlowAppendDialog dialog){
        this.warn = warn;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int pos, long arg3) {
        NetTrafficWarn.setSelectedIndex(warn, pos);
        dialog.setSelectedPosition(pos);
    }
}
