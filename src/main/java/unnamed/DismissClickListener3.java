/*
 * Dismisses the PadDialog it was built with on each click; the clicked view is ignored, and both
 * constructor arguments are held in final fields.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class DismissClickListener3 implements View.OnClickListener {
    public void onClick(View v) {
    	dialog.dismiss();
    }
       
    final SoftMgrUpdate softMgrUpdate;
    final PadDialog dialog;
    public DismissClickListener3(SoftMgrUpdate softmgrupdate, PadDialog paddialog) {
    	super();
        softMgrUpdate = softmgrupdate;
        dialog = paddialog;
    }
}
