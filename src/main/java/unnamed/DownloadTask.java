/*
 * Downloads to a fixed target path in the background and reports to the update manager.
 * doInBackground builds an HTTP client with the configured proxy and runs a Downloader, which
 * reports through this task's onProgress; progress is published to the UI thread, throttled, and
 * forwarded to the manager. On success onPostExecute reports the target path, otherwise the
 * downloader is reported as the error. Once the task is cancelled, the next progress callback
 * throws InterruptedException.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public class DownloadTask extends AsyncTask<String, Long, UpdateException> implements
        HttpEventListener {

    private long lastProgressTime = 0;

    private final UpdateManager listener;

    private final String targetPath;

    public DownloadTask(final UpdateManager l, final String targetPath) {
        this.listener = l;
        this.targetPath = targetPath;
    }

    @Override
    protected UpdateException doInBackground(final String... params) {
        return download(params);
    }

    protected UpdateException download(final String... params) {
        final Context context = this.listener.getContext();
        final HttpHost proxy = DeviceInfoUtils.getProxy(context, this.listener.getConfigStore());
        final HttpClient client = DeviceInfoUtils.createHttpClient(proxy);
        final Downloader downloader = new Downloader(this.listener, 6,
                this.targetPath, this);
        // on failure the downloader itself is handed back as the error
        UpdateException ue = downloader;
        if (downloader.download(client)) {
            if (TrafficPrefs.isUserExperiencePlan(this.listener.getContext())) {
                // Statistics go out over the same client, only after a successful download and
                // only when the user-experience preference is on.
                StatisticsUtils.sendStatistics(context, client);
            }
            ue = null;
        }
        return ue;
    }

    @Override
    protected void onProgressUpdate(final Long... progress) {
        reportProgress(progress);
    }

    protected void reportProgress(final Long... progress) {
        final long current = System.currentTimeMillis();
        // Throttles to one report per 2000 ms: with the last report at t=10000, an update at 11500
        // is dropped and one at 12100 is sent; the initial 0 lets the first update through.
        // progress[0] is current, progress[1] total.
        if ((current - this.lastProgressTime) > 2000) {
            this.listener.notifyProgress(5, progress[0], progress[1]);
            this.lastProgressTime = current;
        }
    }

    @Override
    protected void onPostExecute(final UpdateException ue) {
        notifyResult(ue);
    }

    protected void notifyResult(final UpdateException ue) {
        if (ue == null) {
            this.listener.onAppDownloaded(this.targetPath);
        } else {
            this.listener.notifyError(ue);
        }
    }

    @Override
    public void onRequest(final HttpEntityEnclosingRequest request) {
    }

    @Override
    public void onResponse(final HttpResponse response) {
    }

    @Override
    public void onProgress(final long current, final long total) throws InterruptedException {
        publishProgress(Long.valueOf(current), Long.valueOf(total));
        if (isCancelled()) {
            throw new InterruptedException();
        }
    }

    @Override
    public void onError(final int statusCode, final String info) {

    }
}
