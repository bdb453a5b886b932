package unnamed;

import android.content.Context;

import org.apache.http.client.HttpClient;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Errors of one network request: the URL (or file name) it went to, the code it ended with and
 * the codes and messages of up to three tries.
 */
public class NetErrorInfo extends UpdateException {

    protected final Context context;
    private final String name;
    protected int errorIndex = 0;
    protected int errorCode = 0;
    protected final int[] errorCodes = new int[3];
    protected final String[] errorDetails = new String[3];

    public NetErrorInfo(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Writes what url answers into file and returns DeviceInfoUtils.download's result; -1, with
     * the exception as the first detail, when the file can't be written.
     */
    int downloadTo(HttpClient client, String url, File file, HttpEventListener listener) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return DeviceInfoUtils.download(client, url, out, listener);
        } catch (Exception e) {
            errorDetails[0] = String.valueOf(e);
            return -1;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** The request type (UpdateManager's URL id); 0 when the request has none. */
    public int getType() {
        return 0;
    }

    @Override
    public int getCode() {
        return getType();
    }

    @Override
    public String getErrorText() {
        StringBuilder sb = new StringBuilder();
        for (int code : errorCodes) {
            sb.append(String.format("%02X", code & 0xFF));
        }
        return sb.append(Integer.toHexString(-errorCode).toUpperCase(java.util.Locale.US)).toString();
    }

    @Override
    public String getDetails() {
        StringBuilder sb = new StringBuilder(String.valueOf(name));
        for (String detail : errorDetails) {
            if (detail != null) {
                sb.append("; ").append(detail);
            }
        }
        return sb.toString();
    }
}
