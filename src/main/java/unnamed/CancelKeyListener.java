/*
 * Key handler for the uninstall task's dialog. Back sets the task's cancelled flag and retitles
 * any progress dialog to the canceling text, just as the cancel button listener does. The search
 * key is swallowed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe_mobilepad.R;

class CancelKeyListener
    implements android.content.DialogInterface.OnKeyListener {

  CancelKeyListener(UninstallTask2 task) {
    owner = task;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode,
      KeyEvent event){
    /* For disable search key (84) while we pop out dialog */
    if (keyCode == 84)
        return true;
    if(keyCode==4){
      /* for back key */
      owner.cancelled = true;
      if(owner.progressDialog != null)
         owner.progressDialog.setTitleAndMessage(R.string.software_dialog_canceling_title,R.string.software_dialog_canceling_content);
      // Consuming Back stops the dialog's default Back handling while the cancel takes effect.
      return true;
    }
  return false;
  }

  final UninstallTask2 owner;
}
