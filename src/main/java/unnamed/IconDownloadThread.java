/*
 * Fetches icons for recommended apps one at a time from a shared queue. enqueue adds an app unless
 * the same package is already queued or being fetched. run takes items in order and uses the
 * cached file under files/appmgr/<package> if it decodes. Otherwise it downloads the icon,
 * resuming a partial file with a range request, then sets it on the item and sends message 1 to
 * the adapter's iconLoader. When the queue is empty or cancel() has been called, run clears
 * adapter.downloadThread and ends.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public class IconDownloadThread extends Thread {

    final AppRecommendAdapter adapter;

    /**
     * Both enqueue and run lock on this list itself.
     */
    ArrayList pending = new ArrayList();

    /**
     * volatile, so a cancel() made from another thread is seen by the running loop.
     */
    volatile boolean cancelled = false;

    private AppEntry currentItem;

    public IconDownloadThread(AppRecommendAdapter adapter, AppEntry app) {
        super();
        this.adapter = adapter;
        enqueue(app);
    }

    public void enqueue(AppEntry app) {
        synchronized (pending) {
            for (Iterator iter = pending.iterator(); iter.hasNext();) {
                AppEntry item = (AppEntry) iter.next();
                if (item.packageName.equals(app.packageName)) {
                    return;
                }
            }
            // currentItem stays set after its fetch ends, so re-enqueueing the last fetched
            // package is ignored until the next item is taken.
            if (currentItem == null || !currentItem.packageName.equals(app.packageName)) {
                pending.add(app);
            }
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Opens the file in append mode only to flush its data to disk with sync before it is decoded;
     * errors are ignored.
     */
    private void syncFile(String filePath) {
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(filePath, true);
            out.getFD().sync();
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public void run() {
        super.run();
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        while (true) {
            synchronized (pending) {
                if (pending.size() <= 0) {
                    adapter.downloadThread = null;
                    return;
                }
                currentItem = (AppEntry) pending.remove(0);
            }

            // The item just taken is dropped without being fetched.
            if (cancelled) {
                adapter.downloadThread = null;
                return;
            }

            String filePath = adapter.context.getFilesDir() + "/appmgr/" + currentItem.packageName;
            File f = new File(filePath);

            // 先检查本地。
            if (f.exists()) {
                // A cached file that fails to decode is treated as partial, and the download
                // resumes from its length.
                Drawable icon = Drawable.createFromPath(filePath);
                if (icon != null) {
                    currentItem.setIcon(icon);
                    adapter.iconLoader.sendEmptyMessage(1);
                    continue;
                }
            }

            File parentDirFile = f.getParentFile();
            if (!parentDirFile.exists() && !parentDirFile.mkdirs()) {
                // If the directory can't be created, this icon is skipped.
                continue;
            }

            URL url = null;
            long startPos = 0;

            try {
                url = new URL(currentItem.iconUrl);
            } catch (MalformedURLException e) {
                continue;
            }

            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                continue;
            }

            if (f.exists()) {
                startPos = f.length();
            }

            if (startPos > 0) {
                conn.setRequestProperty("User-Agent", "NetFox");
                // Asks for the bytes from startPos onward; for example a 2048-byte file sends
                // "bytes=2048-".
                conn.setRequestProperty("RANGE", "bytes=" + startPos + "-");
            }
            conn.setRequestProperty("Keep-Alive", "300");
            conn.setRequestProperty("Connection", "keep-alive");

            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);

            RandomAccessFile downloadFile = null;
            try {
                conn.connect();
            } catch (IOException e) {
                continue;
            }
            InputStream is = null;

            try {
                is = conn.getInputStream();
                // If the server ignored the range and did not answer 206, startPos drops to 0 and
                // setLength below truncates the file, so it is rewritten from the start.
                if (startPos > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    startPos = 0;
                }
                downloadFile = new RandomAccessFile(f, "rw");
                downloadFile.setLength(startPos);
                downloadFile.seek(startPos);
                int size = -1;
                byte[] bytes = new byte[1024];
                while ((size = is.read(bytes)) > 0) {
                    downloadFile.write(bytes, 0, size);
                    // The cancel flag is checked after each write of up to 1024 bytes; stopping
                    // leaves a partial file that a later fetch resumes.
                    if (cancelled) {
                        break;
                    }
                }
            } catch (IOException e) {
                // 读取失败时仍尝试加载已写入的文件
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (downloadFile != null) {
                    try {
                        downloadFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Runs even after a read error. If decoding fails, no icon is set and the partial file
            // stays for a later resume.
            syncFile(filePath);
            Drawable icon = Drawable.createFromPath(filePath);
            if (icon != null) {
                currentItem.setIcon(icon);
                adapter.iconLoader.sendEmptyMessage(1);
            }
        }
    }


    public void cancel() {
        cancelled = true;
    }
}
