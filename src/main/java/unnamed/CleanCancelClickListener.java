/*
 * Cancel-button handler for CacheCleanTask2's progress dialog. It sets the task's cancelled flag,
 * which the cleaning loop checks before each entry, and switches the dialog to its canceling title
 * and message while the current entry finishes.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe_mobilepad.R;

class CleanCancelClickListener implements View.OnClickListener {
    final CacheCleanTask2 task;

    CleanCancelClickListener(CacheCleanTask2 a1) {
        this.task = a1;
    }

    @Override
    public void onClick(View v) {
        this.task.cancelled = true;
        if(task.progressDialog != null) {
            this.task.progressDialog.setTitleAndMessage(R.string.sysclear_cache_dialog_canceling_title, R.string.sysclear_cache_dialog_canceling_content);
        }
    }
}
