/*
 * Updates the FileTransferDialog's progress text and bar from broadcast extras, and closes the
 * dialog once progress leaves the range 0 to 99.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.service.helper.FileTransferDialog;
import com.qihoo360.mobilesafe_mobilepad.R;

public class ProgressReceiver extends BroadcastReceiver {
    final FileTransferDialog dialog;

    public ProgressReceiver(FileTransferDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        int value = intent.getIntExtra("progress", 0);
        // A missing extra reads as 0 and keeps the dialog open; 100, or a negative value such as
        // -1, finishes it.
        if ((value < 0) || (value >= 100)) {
            this.dialog.finish();
            return;
        }

        int stringId = R.string.file_transfer_download;
        // Only direction 2 shows the upload label; a missing extra defaults to 1, shown as
        // download.
        if (intent.getIntExtra("direction", 1) == 2) {
            stringId = R.string.file_transfer_upload;
        }
        String progressString = this.dialog.getString(R.string.file_transfer_progress_text,
                new Object[]{this.dialog.getString(stringId), intent.getStringExtra("title"),
                        Integer.valueOf(value)});
        this.dialog.progressText.setText(progressString);
        this.dialog.progressBar.setProgress(value);
    }
}
