package unnamed;

import android.os.AsyncTask;

import com.qihoo360.mobilesafe.updatev3.model.DownloadFileInfo;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

import java.io.File;
import java.util.Iterator;

/**
 * Downloads the data files of the update's list from the [updateV3] url into the cache folder,
 * checks each MD5 and moves the file into the files directory. Then it deletes the listed files,
 * starts the uploads and hands over to UpdateManager.onUpdateFinished.
 */
public class DownloadUpdateTask extends AsyncTask<Void, Long, UpdateException> implements HttpEventListener {

    private final UpdateManager manager;
    private long doneBytes = 0L;
    private long lastPercent = -1L;

    public DownloadUpdateTask(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    protected UpdateException doInBackground(Void... params) {
        HttpClient client = DeviceInfoUtils.createHttpClient(
                DeviceInfoUtils.getProxy(manager.getContext(), manager.getConfigStore()));
        String base = manager.getUrl(4);
        for (Iterator i = manager.getDownloadList().iterator(); i.hasNext(); ) {
            DownloadFileInfo info = (DownloadFileInfo) i.next();
            String url = base + info.getFileName();
            NetErrorInfo error = new NetErrorInfo(manager.getContext(), url);
            File temp = manager.getCacheFile(url);
            int ret = error.downloadTo(client, url, temp, this);
            File target = manager.getLocalFile(info.getFileName());
            if (ret >= 0 && !info.getMd5().equalsIgnoreCase(String.valueOf(FileUtils.fileMd5(temp)))) {
                error.errorDetails[0] = "md5 mismatch";
                ret = -98;
            } else if (ret >= 0 && !(FileUtils.ensureDir(target.getParentFile()) && temp.renameTo(target))) {
                ret = -2;
            }
            if (ret < 0) {
                temp.delete();
                error.errorCode = ret;
                error.errorCodes[0] = ret;
                return error;
            }
            doneBytes += info.getSize();
        }
        manager.deleteFiles();
        manager.startUpload();
        return null;
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        manager.notifyProgress(5, values[0], manager.getDownloadedBytes());
    }

    @Override
    protected void onPostExecute(UpdateException error) {
        if (error == null) {
            manager.onUpdateFinished();
        } else {
            manager.notifyError(error);
        }
    }

    @Override
    public void onRequest(HttpEntityEnclosingRequest request) {
    }

    @Override
    public void onResponse(HttpResponse response) {
    }

    /** Reports the bytes of all files so far, once per whole percent of the total. */
    @Override
    public void onProgress(long current, long total) throws InterruptedException {
        if (isCancelled()) {
            throw new InterruptedException();
        }
        long all = manager.getDownloadedBytes();
        long percent = all > 0 ? Math.min(100, (doneBytes + current) * 100 / all) : -1;
        if (percent > lastPercent) {
            lastPercent = percent;
            publishProgress(Math.min(all, doneBytes + current));
        }
    }

    @Override
    public void onError(int code, String message) {
        FileUtils.log("DownloadUpdateTask", "Download error %d: %s", new Object[]{code, message});
    }
}
