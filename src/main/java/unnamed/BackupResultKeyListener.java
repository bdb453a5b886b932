/*
 * Key handler for the backup result dialog: search (code 84) is consumed. Back (code 4) closes the
 * dialog and passes null to setBackupTask, as the confirm button does, but returns false, so the
 * key is not reported as handled.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;

class BackupResultKeyListener
  implements DialogInterface.OnKeyListener
{
  final BackupTask owner;

  BackupResultKeyListener(BackupTask paramBackupTask)
  {
    this.owner = paramBackupTask;
  }

  public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramInt == 84)
      return true;
    if (paramInt == 4)
    {
      this.owner.resultDialog.dismiss();
      this.owner.resultDialog = null;
      SoftMgrRemove.setBackupTask(this.owner.owner, null);
    }
    return false;
  }
}
