/*
 * Fetches a commenter's photo into the image cache as <comment_user_name>.photo and replies with
 * its path. The file must resolve inside the cache directory; otherwise run logs and returns
 * without replying. A non-empty cached file is reported at once; otherwise an HttpRequest2
 * download writes it with this task as listener. onOk sends message 105, and onError deletes the
 * partial file.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AppCenterPhotoTask extends BaseAppCenterTask {

    private Bundle args;
    private File photoFile;

    public AppCenterPhotoTask(Context context, Messenger sendMessenger, Messenger replyMessenger, Bundle args) {
        super(context, sendMessenger, replyMessenger);
        this.args = args;
    }

    @Override
    public void run() {
        ArrayList sdpathlist = PackageUtils.getStoragePaths(context);
        String dirPath;
        if(!sdpathlist.isEmpty()) {
            dirPath = (String) sdpathlist.get(0);
        } else {
            dirPath = context.getFilesDir().getPath();
        }
        dirPath += "/vendor/appCenterImageCache/";
        photoFile = new File(dirPath, args.getString("comment_user_name") + ".photo");
        try {
            // The name comes from the request, so it may contain path parts. For example, "../x"
            // resolves to .../vendor/x.photo, which fails the check and ends the task.
            if (!isInsideDir(new File(dirPath), photoFile)) {
                Log.e("AppCenterGetPhotoTask", "photo path outside cache directory: " + photoFile.getPath());
                return;
            }
        } catch (IOException ioe) {
            Log.e("AppCenterGetPhotoTask", "", ioe);
            return;
        }
        // Zero length counts as missing, so an empty leftover file is fetched again; outputStream
        // stays null on the cached path.
        if(photoFile.exists() && photoFile.length()>0) {
            onOk();
            return;
        } else {
            File ifp = photoFile.getParentFile();
            if(!ifp.exists()) {
                ifp.mkdirs();
            }
            try {
                outputStream = new FileOutputStream(photoFile);
            } catch (FileNotFoundException fnfe) {
                // A file that cannot be opened ends the task with no reply.
                Log.e("AppCenterGetPhotoTask", "", fnfe);
                return;
            }
        }
        downloader = new HttpRequest2(context, args.getString("photo_url"));
        downloader.setListener(this);
        downloader.download(outputStream);
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress, long current, long full) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onOk() {
        try {
            if(outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
            args.putString("photo_path",photoFile.getAbsolutePath());
            Message message = new Message();
            message.what = 105;
            message.setData(args);
            replyMessenger.send(message);
        } catch (IOException ioe) {
            Log.e("AppCenterGetPhotoTask", "", ioe);
        } catch (RemoteException re) {
            Log.e("AppCenterGetPhotoTask", "", re);
        }
    }

    @Override
    public void onError(int e) {
        try {
            if(outputStream != null) {
                outputStream.close();
            }
        } catch (IOException ioe) {
            Log.e("AppCenterGetPhotoTask", "", ioe);
        }
        photoFile.delete();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The appended separator
     * keeps a sibling such as appCenterImageCache2 from matching, and it means the directory
     * itself never counts as inside. An IOException from canonicalization makes run log the error
     * and return without replying.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

}
