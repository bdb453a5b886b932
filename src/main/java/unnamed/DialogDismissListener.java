/*
 * Click handler that closes the given FileTransferDialog by calling finish on it.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.service.helper.FileTransferDialog;

public class DialogDismissListener implements View.OnClickListener {
    final FileTransferDialog dialog;

    public DialogDismissListener(FileTransferDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.finish();
    }
}
