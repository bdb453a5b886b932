package unnamed;

import android.content.Context;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.RandomAccessFile;

/**
 * Uploads the byte range [from, to) of a file (to the end when to is 0 or past it) as the body
 * of a POST.
 */
public class FileUploader implements HttpEventListener {

    private final Context context;

    public FileUploader(Context context) {
        this.context = context;
    }

    /** 0 when the server answered 200, else -1. */
    public int upload(File file, String url, int from, int to) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            long end = to <= 0 || to > raf.length() ? raf.length() : to;
            byte[] body = new byte[(int) Math.max(0, end - from)];
            raf.seek(from);
            raf.readFully(body);
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            int ret = DeviceInfoUtils.post(DeviceInfoUtils.createHttpClient(
                    DeviceInfoUtils.getProxy(context, new ConfigReader(context))), url, body, reply, this);
            if (ret >= 4 && new DataInputStream(new ByteArrayInputStream(reply.toByteArray())).readInt() == 200) {
                return 0;
            }
        } catch (Exception e) {
            FileUtils.log("FileUploader", "", e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ignored) {
                }
            }
        }
        return -1;
    }

    @Override
    public void onRequest(HttpEntityEnclosingRequest request) {
    }

    @Override
    public void onResponse(HttpResponse response) {
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onError(int code, String message) {
        FileUtils.log("FileUploader", "Upload error %d: %s", new Object[]{code, message});
    }
}
