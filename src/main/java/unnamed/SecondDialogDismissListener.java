/*
 * On click, dismisses the task's failure dialog if present and nulls the field, so later handlers
 * see it as closed.
 */
package unnamed;

import android.view.View;

class SecondDialogDismissListener
    implements android.view.View.OnClickListener {

  SecondDialogDismissListener(UninstallTask2 task) {
    owner = task;
}

  @Override
  public void onClick(View view){
    if(owner.failDialog != null) {
      owner.failDialog.dismiss();
      owner.failDialog = null;
     }
  }

  final UninstallTask2 owner;
}
