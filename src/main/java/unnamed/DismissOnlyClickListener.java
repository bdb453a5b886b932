/*
 * Click handler that dismisses the PadDialog passed to its constructor and takes no other action.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class DismissOnlyClickListener
    implements android.view.View.OnClickListener {

    @Override
    public void onClick(View view)
    {
    	dialog.dismiss();
    }

    final SoftMgrUpdate activity;
    final PadDialog dialog;

    public DismissOnlyClickListener(SoftMgrUpdate softMgrUpdate, PadDialog padDialog) {
    	activity = softMgrUpdate;
    	dialog = padDialog;
    }
}
