/*
 * Key handler for the backup progress dialog: search (code 84) is swallowed, back (code 4) cancels
 * like the cancel button, and other keys pass through.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackupKeyListener
  implements DialogInterface.OnKeyListener
{
  final BackupTask owner;

  BackupKeyListener(BackupTask paramBackupTask)
  {
    this.owner = paramBackupTask;
  }

  public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    switch (paramInt)
    {
    default:
      return false;
    case 84:
      return true;
    case 4:
    }
    // The null check lets a repeated call, such as the key-up after the key-down, skip the
    // dismiss.
    this.owner.cancelled = true;
    if (this.owner.progressDialog != null)
    {
      this.owner.progressDialog.dismiss();
      this.owner.progressDialog = null;
    }
    return true;
  }
}
