/*
 * Fetches an app icon into the image cache as <id>.icon and replies to the requester with its
 * path. run reuses a non-empty cached file at once; otherwise it opens an output stream and starts
 * an HttpRequest2 download with this task as listener. onOk closes the stream and sends message
 * 101, while onError closes it and deletes the partial file.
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

public class AppCenterIconTask extends BaseAppCenterTask {

    private Bundle args;
    private File iconFile;

    public AppCenterIconTask(Context context, Messenger sendMessenger, Messenger replyMessenger, Bundle args) {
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
        iconFile = new File(dirPath, args.getInt("id") + ".icon");
        // A zero-length file counts as missing, so an empty file left by an earlier attempt is
        // downloaded again. On the cached path outputStream stays null, and onOk skips closing it.
        if(iconFile.exists() && iconFile.length()>0) {
            onOk();
            return;
        } else {
            // Parent directories must exist before FileOutputStream can create the file.
            File ifp = iconFile.getParentFile();
            if(!ifp.exists()) {
                ifp.mkdirs();
            }
            try {
                outputStream = new FileOutputStream(iconFile);
            } catch (FileNotFoundException fnfe) {
                // If the file cannot be opened, the task ends with no reply to the requester.
                Log.e("AppCenterGetIconTask", "", fnfe);
                return;
            }
        }
        downloader = new HttpRequest2(context, args.getString("icon_url"));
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
            // The path is added to the caller's own args bundle, so the reply also carries the
            // original request fields.
            args.putString("icon_path",iconFile.getAbsolutePath());
            Message message = new Message();
            message.what = 101;
            message.setData(args);
            replyMessenger.send(message);
        } catch (IOException ioe) {
            Log.e("AppCenterGetIconTask", "", ioe);
        } catch (RemoteException re) {
            Log.e("AppCenterGetIconTask", "", re);
        }
    }

    @Override
    public void onError(int e) {
        try {
            if(outputStream != null) {
                outputStream.close();
            }
        } catch (IOException ioe) {
            Log.e("AppCenterGetIconTask", "", ioe);
        }
        iconFile.delete();
    }

}
