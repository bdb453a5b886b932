/*
 * Uploads each file in the owner's upload list on a background thread, sending its byte range in
 * the URL and to the uploader. Entries whose upload returns 0 are collected and saved through
 * UploadResultStore. The static uploading flag is held for the whole run so startUpload cannot
 * start a second pass.
 */
package unnamed;

import com.qihoo360.mobilesafe.updatev3.model.UploadFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class UploadRunnable implements Runnable {

    final UpdateManager owner;

    UploadRunnable(UpdateManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        UpdateManager.uploading = true;
        ArrayList result = new ArrayList();
        try {
            FileUploader fu = new FileUploader(owner.context);
            String imei = PackageUtils.getImei(owner.context);
            UploadFileInfo fileInfo;
            String filePath;
            for (Iterator i$ = owner.uploadList.iterator(); i$.hasNext(); ) {
                fileInfo = (UploadFileInfo) i$.next();
                filePath = fileInfo.getPath();
                final File file = new File(filePath);
                String uploadUrl = //
                        owner.buildUploadUrl(owner.getPostUrl(), imei, //
                                fileInfo.getReserved1(), 
                                fileInfo.getReserved2(), //
                                file.getName());
                int ret = fu.upload(file,
                        uploadUrl, fileInfo.getReserved1(),
                        fileInfo.getReserved2());
                // Only a return of 0 counts as success; other files are left out of the saved
                // results.
                if (ret == 0)
                    result.add(fileInfo);
            }

            UploadResultStore.save(owner.context, result);
        } catch (Exception t) {
            t.printStackTrace();
            // After a failure partway through the loop, the successes gathered so far are still
            // saved.
            try {
                UploadResultStore.save(owner.context, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // Cleared in finally, so a failed run does not block later uploads.
            UpdateManager.uploading = false;
        }
    }
}
