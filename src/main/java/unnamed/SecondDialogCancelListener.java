/*
 * On click, refreshes the remove manager when the screen has one. It then dismisses and clears the
 * task's failure dialog if it is showing.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;

class SecondDialogCancelListener 
	implements android.view.View.OnClickListener {

  SecondDialogCancelListener(UninstallTask2 task) {
    owner = task;
  }

  @Override
  public void onClick(View view){
  	if (SoftMgrRemove.getRemoveManager(owner.owner) != null) {
  		SoftMgrRemove.getRemoveManager(owner.owner).refresh();
  	}
  	if(owner.failDialog != null) {
  		owner.failDialog.dismiss();
  		owner.failDialog = null;
    }
  }                        

  final UninstallTask2 owner;
}
