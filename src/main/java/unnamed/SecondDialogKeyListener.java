package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SecondDialogKeyListener
    implements android.content.DialogInterface.OnKeyListener {

  SecondDialogKeyListener(UninstallTask2 task) {
    owner = task;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode,
      KeyEvent event){
    /* For disable search key (84) while we pop out dialog */
    if (keyCode == 84)
        return true;
    // Back (4) closes the fail dialog but returns false. Unlike the cancel button, the list is not
    // refreshed.
    if(keyCode==4){
      /* for back key */
      owner.failDialog.dismiss();
      owner.failDialog = null;

    }
  return false;
  }

  final UninstallTask2 owner;
}
