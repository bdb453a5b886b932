/*
 * On Back, closes the uninstall task's result dialog and clears that reference. It then detaches
 * the task from the remove screen. The search key is swallowed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;

class DialogBackKeyListener
    implements android.content.DialogInterface.OnKeyListener {

  DialogBackKeyListener(UninstallTask2 task) {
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
      owner.resultDialog.dismiss();
      owner.resultDialog = null;
      SoftMgrRemove.setUninstallTask(owner.owner, (UninstallTask2) null);
    }
  // Back also returns false, so the dialog's default handling still runs afterward. resultDialog
  // is expected to be non-null when Back arrives here.
  return false;
  }

  final UninstallTask2 owner;
}
