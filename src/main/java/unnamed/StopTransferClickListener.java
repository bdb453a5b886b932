/*
 * Click handler that stops FileTransferService, using the dialog as the Context for the intent,
 * and then closes the dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.mobilesafe.service.FileTransferService;
import com.qihoo360.mobilesafe.service.helper.FileTransferDialog;

public class StopTransferClickListener implements View.OnClickListener {
    final FileTransferDialog dialog;

    public StopTransferClickListener(FileTransferDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(dialog, FileTransferService.class);
        dialog.stopService(intent);
        dialog.finish();
    }
}
