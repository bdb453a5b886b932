/*
 * Confirm button of the backup result dialog: it dismisses and drops the dialog, then hands null
 * to SoftMgrRemove.setBackupTask for the owner.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;

class BackupResultClickListener
  implements View.OnClickListener
{
  final BackupTask owner;

  BackupResultClickListener(BackupTask paramBackupTask)
  {
    this.owner = paramBackupTask;
  }

  public void onClick(View paramView)
  {
    if (this.owner.resultDialog != null)
    {
      this.owner.resultDialog.dismiss();
      this.owner.resultDialog = null;
    }
    SoftMgrRemove.setBackupTask(this.owner.owner, null);
  }
}
