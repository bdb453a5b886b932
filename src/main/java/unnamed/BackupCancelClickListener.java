/*
 * Handles the backup progress dialog's button. It raises the task's cancelled flag, which the
 * backup loop reads before each app, then dismisses the dialog and drops the reference.
 */
package unnamed;

import android.view.View;

class BackupCancelClickListener
  implements View.OnClickListener
{
  final BackupTask owner;

  BackupCancelClickListener(BackupTask paramBackupTask)
  {
    this.owner = paramBackupTask;
  }

  public void onClick(View paramView)
  {
    this.owner.cancelled = true;
    if (this.owner.progressDialog != null)
    {
      this.owner.progressDialog.dismiss();
      this.owner.progressDialog = null;
    }
  }
}
