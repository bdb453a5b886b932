/*
 * Back dismisses the dialog and is consumed by returning true. All other keys return false, so the
 * dialog treats them as usual.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class UpdateBackKeyListener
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

    public UpdateBackKeyListener(SoftMgrUpdate softMgrUpdate) {
        this.activity = softMgrUpdate;
    }
}
