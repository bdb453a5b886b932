/*
 * Downloads one screenshot to the exact path given in the request and replies with message 103
 * carrying that path. run reports a non-empty existing file at once; otherwise it creates parent
 * directories, opens the file and lets an HttpRequest2 download write it with this task as
 * listener. onError closes the stream and deletes the partial file.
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

public class AppCenterScreenShotTask extends BaseAppCenterTask {

    private Bundle args;
    private File screenShotFile;

    public AppCenterScreenShotTask(Context context, Messenger sendMessenger, Messenger replyMessenger, Bundle args) {
        super(context, sendMessenger, replyMessenger);
        this.args = args;
    }

    @Override
    public void run() {
        // Unlike the icon and photo tasks, the caller chooses the full file path.
        screenShotFile = new File(args.getString("screenshot_path"));
        // Zero length counts as missing. On this cached path outputStream stays null, so onOk
        // closes nothing.
        if(screenShotFile.exists() && screenShotFile.length()>0) {
            onOk();
            return;
        } else {
            File ifp = screenShotFile.getParentFile();
            if(!ifp.exists()) {
                ifp.mkdirs();
            }
            try {
                outputStream = new FileOutputStream(screenShotFile);
            } catch (FileNotFoundException fnfe) {
                // A file that cannot be opened ends the task without any reply.
                Log.e("AppCenterGetScreenShotsTask", "", fnfe);
                return;
            }
        }
        downloader = new HttpRequest2(context, args.getString("screenshot_url"));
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
            // Rewrites screenshot_path in absolute form, so a relative request path comes back
            // resolved.
            args.putString("screenshot_path",screenShotFile.getAbsolutePath());
            Message message = new Message();
            message.what = 103;
            message.setData(args);
            replyMessenger.send(message);
        } catch (IOException ioe) {
            Log.e("AppCenterGetScreenShotsTask", "", ioe);
        } catch (RemoteException re) {
            Log.e("AppCenterGetScreenShotsTask", "", re);
        }
    }

    @Override
    public void onError(int e) {
        try {
            if(outputStream != null) {
                outputStream.close();
            }
        } catch (IOException ioe) {
            Log.e("AppCenterGetScreenShotsTask", "", ioe);
        }
        screenShotFile.delete();
    }

}
