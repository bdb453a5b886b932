/*
 * Dismisses the dialog when Back is pressed and returns true, so the key goes no further. Other
 * keys return false and reach the dialog's normal handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class UpdateDialogKeyListener
    implements android.content.DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                                KeyEvent event){
    if(keyCode==4){
      dialog.dismiss();
      return true;
    }
    return false;
    }

    final SoftMgrUpdate activity;

    public UpdateDialogKeyListener(SoftMgrUpdate softMgrUpdate) {
        this.activity = softMgrUpdate;
    }
}
