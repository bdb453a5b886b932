/*
 * Click handler for sort buttons in a popup: the clicked view's id picks one of five controller
 * sort methods. The popup, handed to TimedDialog, is then scheduled to close after a delay of 300.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;
import com.qihoo360.mobilesafe_mobilepad.R;

public class SortButtonClickListener extends TimedDialog
  implements View.OnClickListener
{
    SoftMgrRemove softMgr;

    public SortButtonClickListener(SoftMgrRemove softMgr, PopLayoutWindow dialog)
    {
        super(dialog);
        this.softMgr = softMgr;
    }

    public void onClick(View paramView)
    {
        if (SoftMgrRemove.getController(this.softMgr) != null) {
            // A switch on R.id values compiles only while those ids are constant fields. With no
            // controller or an unlisted id nothing is sorted, but the popup still closes.
            switch (paramView.getId()) {
            case R.id.btn_sort_by_label:
            	SoftMgrRemove.getController(this.softMgr).sortByLabel();
            	break;
            case R.id.btn_sort_by_size:
            	SoftMgrRemove.getController(this.softMgr).sortBySize();
            	break;
            case R.id.btn_sort_by_time:
            	SoftMgrRemove.getController(this.softMgr).sortByTime();
            	break;
            case R.id.btn_sort_by_security:
            	SoftMgrRemove.getController(this.softMgr).sortBySecurity();
            	break;
            case R.id.btn_sort_by_usage:
            	SoftMgrRemove.getController(this.softMgr).sortByUsage();
            	break;
            }
        }
        scheduleDismiss(300L);
    }
}
