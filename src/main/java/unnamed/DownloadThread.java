/*
 * Downloads one URL into a local file on a background-priority thread, resuming from the existing
 * file's length when the server honors a byte range. run reports through DownloadListener2:
 * onStart first, onProgress at most about once a second plus once at the end, shouldContinue after
 * every chunk, and onComplete once with a state code. Setup failures return early with codes 1 to
 * 4; otherwise streams are closed, syncFile flushes the file, and the state is 0, 4 for an IO
 * error or 5 when stopped.
 */
package unnamed;

import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载线程
 */
public class DownloadThread extends Thread {
    public final int threadId;
    private final String url;
    private final String filePath;
    private final DownloadListener2 listener;
    private final long totalSize;
    /**
     * Shared by all instances and starting at 1, so constructors hand out ids 1, 2, 3 in creation
     * order.
     */
    static int instanceCount = 1;

    public DownloadThread(String filePath, String url, DownloadListener2 listener) {
        this.threadId = instanceCount++;
        this.filePath = filePath;
        this.url = url;
        this.listener = listener;
        // With this guess and no Content-Length, a 3 MB download shows 100 after its first 1 MB
        // and stays there through Math.min.
        this.totalSize = 1024 * 1024; // 默认 1mb，用来在无法(连接服务器之前)知道文件总大小时统计进度
    }

    public DownloadThread(String filePath, String url, long totalSize, DownloadListener2 listener) {
        this.threadId = instanceCount++;
        this.filePath = filePath;
        this.url = url;
        this.listener = listener;
        this.totalSize = totalSize;
    }

    public int getThreadId() {
        return threadId;
    }

    @Override
    public void run() {
        super.run();
        // 优先级
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // 开始下载
        listener.onStart(threadId);

        int state = 0; // 下载状态
        long downloadSize = 0; // 已下载大小

        // 文件准备
        File file = new File(filePath);
        // 目录不存在则创建
        File dir = file.getParentFile();
        // Directory failure reuses code 4, the same code later given to IO errors, and happens
        // before any connection.
        if (!dir.exists() && !dir.mkdirs()) { // 目录创建失败
            listener.onComplete(threadId, 4);
            return;
        }

        // 网络连接
        URL realUrl = null;
        HttpURLConnection conn = null;
        try {
            realUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // URL格式错误
            listener.onComplete(threadId, 1);
            return;
        }
        try {
            conn = (HttpURLConnection) realUrl.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            // 查找或创建连接时发生IO错误
            listener.onComplete(threadId, 2);
            return;
        }

        // 断点续传准备
        if (file.exists()) {
            downloadSize = file.length();
        }
        // The existing file length is the resume point: 500000 bytes on disk request bytes=500000-
        // .
        if (downloadSize > 0) { // 支持断点续传
            conn.setRequestProperty("User-Agent", "NetFox");
            conn.setRequestProperty("RANGE", "bytes=" + downloadSize + "-"); // 断点续传
        }

        // 连接属性设置
        conn.setRequestProperty("Keep-Alive", "300");
        conn.setRequestProperty("Connection", "keep-alive"); // 维持长连接
        conn.setConnectTimeout(20 * 1000); // 连接超时
        conn.setReadTimeout(20 * 1000); // 读取超时 milliseconds
        // 建立实际的连接
        try {
            conn.connect();
        } catch (IOException e) {
            e.printStackTrace();
            // 连接打开失败
            listener.onComplete(threadId, 3);
            return;
        }

        InputStream in = null;
        RandomAccessFile ras = null;
        try {
            // 数据下载
            in = conn.getInputStream();
            // Anything but 206 Partial Content means the body starts at byte 0, so the resume
            // point drops to 0 and setLength below truncates the old data.
            if (downloadSize > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                downloadSize = 0; // 服务器未按范围返回，从头下载
            }
            ras = new RandomAccessFile(file, "rw"); // 文件下载
            ras.setLength(downloadSize);
            ras.seek(downloadSize); // 断点续传

            long totalSize = this.totalSize; // 默认值，用来在无法知道文件总大小时统计进度
            // A ranged Content-Length counts only the remaining bytes, so 500000 kept plus 300000
            // sent gives 800000; -1 for unknown keeps the constructor's size.
            final int _totalSize = conn.getContentLength();
            if (_totalSize > 0) {
                totalSize = downloadSize + _totalSize;
            }

            byte[] buf = new byte[4096];
            int length = 0;
            long beforeTime = System.currentTimeMillis();
            while ((length = in.read(buf)) > 0) {
                ras.write(buf, 0, length);
                downloadSize += length;

                // 下载过程中的相关信息通知
                final long afterTime = System.currentTimeMillis();
                if (afterTime - beforeTime > 1000) { // 1000ms
                    // 下载进度
                    final int progress = (int) (downloadSize * 100 / totalSize);
                    listener.onProgress(threadId, Math.min(progress, 100));
                    beforeTime = afterTime;
                }

                // Checked after each chunk of up to 4096 bytes; the partial file stays, so a later
                // thread on the same path resumes from it.
                if (!listener.shouldContinue(threadId)) {
                    // 下载已被外部操作中止
                    state = 5;
                    break;
                }
            }
            { // 下载完成
                // 下载进度
                final int progress = (int) (downloadSize * 100 / totalSize);
                listener.onProgress(threadId, Math.min(progress, 100));
            }

        } catch (IOException e) {
            // IOExceptions from the response, the file or reads end here with state 4, and the
            // cleanup and onComplete below still run.
            e.printStackTrace();
            // IO错误
            state = 4;
        }

        // 关闭资源
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (ras != null) {
            try {
                ras.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
        // 文件下载完成，调用sync, 保证文件已写入文件系统
        syncFile(filePath);

        // 下载完成
        listener.onComplete(threadId, state);
    }

    /**
     * Opens the file in append mode so nothing is truncated and syncs its descriptor to storage;
     * failures are only logged, so onComplete still follows, even after an IO error or stop.
     */
    private void syncFile(final String outputPath) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outputPath, true);
            out.getFD().sync();
        } catch (FileNotFoundException error) {
            Log.w("DownloadThread", "file " + outputPath + " not found: " + error);
        } catch (SyncFailedException error) {
            Log.w("DownloadThread", "file " + outputPath + " sync failed: " + error);
        } catch (IOException error) {
            Log.w("DownloadThread", "IOException trying to sync " + outputPath + ": " + error);
        } catch (RuntimeException error) {
            Log.w("DownloadThread", "exception while syncing file: ", error);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException error) {
                    Log.w("DownloadThread", "IOException while closing synced file: ", error);
                } catch (RuntimeException error) {
                    Log.w("DownloadThread", "exception while closing file: ", error);
                }
            }
        }
    }
}
