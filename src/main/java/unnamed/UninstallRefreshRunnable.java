/*
 * Posted through the owner's handler after an uninstall check, it sets the owner's selected item
 * to the adapter's first checked app, or null if none.
 */
package unnamed;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;

class UninstallRefreshRunnable
  implements Runnable
{
  final UninstallTask2 owner;

  UninstallRefreshRunnable(UninstallTask2 paramUninstallTask)
  {
    this.owner = paramUninstallTask;
  }

  public void run()
  {
    SoftMgrRemove.setSelectedItem(this.owner.owner, SoftMgrRemove.getListAdapter(this.owner.owner).getFirstSelected());
  }
}
