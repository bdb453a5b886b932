/*
 * On click, marks the owning uninstall task as cancelled. If the task's progress dialog still
 * exists, it switches that dialog to the canceling title and message.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe_mobilepad.R;

class CancelClickListener2
    implements android.view.View.OnClickListener {

  CancelClickListener2(UninstallTask2 task) {
    owner = task;
  }

  @Override
  public void onClick(View view){
    owner.cancelled = true;
    if(owner.progressDialog != null)
        owner.progressDialog.setTitleAndMessage(R.string.software_dialog_canceling_title,R.string.software_dialog_canceling_content);
  }

  final UninstallTask2 owner;
}
