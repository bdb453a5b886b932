/*
 * Dismisses its dialog on Back (key code 4, KeyEvent.KEYCODE_BACK) and returns true so the key is
 * consumed. Any other key is left to the dialog's default handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class CloseBackKeyListener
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

    public CloseBackKeyListener(SoftMgrUpdate softMgrUpdate) {
        this.activity = softMgrUpdate;
    }
}
