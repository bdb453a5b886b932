package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The speed test: downloads the test file for at most 10 s and reports the current and average
 * speed every 500 ms, then the average over the whole download. A failed download reports state 1.
 */
public class SpeedTestTask extends Thread {

    private static final long SAMPLE_MS = 500;
    private static final long MAX_MS = 10000;

    private final String url;
    private final SpeedListener listener;
    private volatile boolean cancelled;

    public SpeedTestTask(String url, SpeedListener listener) {
        super("SpeedTest");
        this.url = url;
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        long last = start, lastBytes = 0, total = 0;
        int count = 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + conn.getResponseCode());
            try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while (!cancelled && (n = in.read(buffer)) != -1) {
                total += n;
                long now = System.currentTimeMillis();
                if (now - last >= SAMPLE_MS) {
                    listener.onSample(++count, (total - lastBytes) * 1000 / (now - last), total * 1000 / (now - start));
                    last = now;
                    lastBytes = total;
                }
                if (now - start >= MAX_MS)
                    break;
            }
            }
        } catch (IOException e) {
            if (!cancelled)
                listener.onStateChanged(1);
            return;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        if (!cancelled)
            listener.onFinished(total * 1000 / Math.max(1, System.currentTimeMillis() - start));
    }
}
