package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A blocking HTTP GET that copies the body into the caller's stream and reports to its
 * DownloadListener3. The caller owns the stream and closes it.
 */
public class HttpRequest2 {
    public static final int ERROR_URL = 1;
    public static final int ERROR_HTTP = 2;
    public static final int ERROR_IO = 3;

    private final String url;
    private DownloadListener3 listener;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public HttpRequest2(Context context, String url) {
        this(url);
    }

    public HttpRequest2(String url) {
        this.url = url;
    }

    public void setListener(DownloadListener3 listener) {
        this.listener = listener;
    }

    public void download(OutputStream out) {
        resumeDownload(out, 0);
    }

    /**
     * Asks for the body from offset on, for a stream that already holds the first offset bytes.
     */
    public void resumeDownload(OutputStream out, long offset) {
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
        } catch (MalformedURLException | ClassCastException | NullPointerException e) {
            error(ERROR_URL);
            return;
        } catch (IOException e) {
            error(ERROR_IO);
            return;
        }
        connection = conn;
        InputStream in = null;
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = conn.getResponseCode();
            if (offset > 0 && code == 416) {
                // The stream already holds the whole body.
                if (listener != null) {
                    listener.onOk();
                }
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && !(offset > 0 && code == HttpURLConnection.HTTP_PARTIAL)) {
                error(ERROR_HTTP);
                return;
            }
            long done = code == HttpURLConnection.HTTP_PARTIAL ? offset : 0;
            long length = conn.getContentLength();
            long total = length < 0 ? -1 : done + length;
            if (listener != null) {
                listener.onStart();
            }
            in = conn.getInputStream();
            byte[] buf = new byte[8192];
            // A full body from a server that ignored Range: drop the bytes the stream already holds.
            while (code == HttpURLConnection.HTTP_OK && done < offset && !cancelled) {
                int skipped = in.read(buf, 0, (int) Math.min(buf.length, offset - done));
                if (skipped == -1) {
                    break;
                }
                done += skipped;
            }
            long started = SystemClock.elapsedRealtime();
            long read = 0;
            long lastReport = 0;
            int lastPercent = -1;
            int n;
            while (!cancelled && (n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                read += n;
                long now = SystemClock.elapsedRealtime();
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (listener != null && (percent != lastPercent || now - lastReport >= 1000)) {
                    long elapsed = Math.max(now - started, 1);
                    listener.onProgress(percent, done, read * 1000 / elapsed);
                    lastPercent = percent;
                    lastReport = now;
                }
            }
            if (cancelled) {
                if (listener != null) {
                    listener.onStop();
                }
            } else if (listener != null) {
                listener.onOk();
            }
        } catch (IOException e) {
            if (cancelled) {
                if (listener != null) {
                    listener.onStop();
                }
            } else {
                error(ERROR_IO);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            conn.disconnect();
            connection = null;
        }
    }

    /** Stops a running request from another thread; it then ends with onStop. */
    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    private void error(int code) {
        if (listener != null) {
            listener.onError(code);
        }
    }
}
