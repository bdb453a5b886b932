/*
 * Carries out work for FileTransferService on its handler thread, driven by the codes
 * FileTransferTask posts. Code 1 opens the transfer dialog, 2 installs a downloaded package, 3
 * shows a toast, and 4 may end the process.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.service.FileTransferService;
import com.qihoo360.mobilesafe.service.helper.FileTransferDialog;

public class FileTransferMessageHandler extends Handler {
    
    public FileTransferMessageHandler(FileTransferService filetransferservice) {
        service = filetransferservice;
    }
    
    @Override
    public void handleMessage(Message message) {
        
        switch (message.what) {
        case 1:
            Intent intent = new Intent(service, FileTransferDialog.class);
            intent.setFlags(268435456);
            intent.putExtra("title", (String)message.obj);
            // arg1 carries the transfer direction and obj carries the title, as FileTransferTask
            // posts them.
            intent.putExtra("direction", message.arg1);
            service.startActivity(intent);
            break;
        case 2:
            String path = (String)message.obj;
            if (!TextUtils.isEmpty(path)) {
                // An empty or null path is skipped rather than passed to the installer.
                PackageUtils.install(service, path);
            }
            break;
        case 3:
            String content = (String)message.obj;
            FileUtils.showToast(service, content, 0);
            break;
        case 4:
            // Sent two seconds after the transfer loop ends; the process exits only if the service
            // is no longer active by then.
            if (!FileTransferService.active) {
                System.exit(0);
            }
            break;
        default:
            break;
        }
    }

    final FileTransferService service;
}
