/*
 * On click, dismisses and clears the task's result dialog if one is open. It then always detaches
 * the task from its remove screen, even when no dialog was showing.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;

class DialogDismissClickListener
    implements android.view.View.OnClickListener {

  DialogDismissClickListener(UninstallTask2 task) {
    owner = task;
  }

  @Override
  public void onClick(View view){
    if(owner.resultDialog != null){
      owner.resultDialog.dismiss();
      owner.resultDialog = null;
    }
    SoftMgrRemove.setUninstallTask(owner.owner, (UninstallTask2) null);
  }

  final UninstallTask2 owner;
}
