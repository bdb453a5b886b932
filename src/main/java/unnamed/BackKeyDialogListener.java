/*
 * Closes the attached dialog when Back is pressed and consumes the key. Every other key returns
 * false, so the dialog handles it normally.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class BackKeyDialogListener
    implements android.content.DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
    
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            dialog.dismiss();
            // Returning true stops the dialog's own default Back handling.
            return true;
        } else
        {
            return false;
        }
    }

    final SoftMgrUpdate activity;
    public BackKeyDialogListener(SoftMgrUpdate softMgrUpdate) {
        this.activity = softMgrUpdate;
    }
}
