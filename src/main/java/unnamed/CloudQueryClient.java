/*
 * Follows up a finished cloud scan by fetching a per-item lookup URL and, when the reply has
 * retcode 0 and a non-empty retmsg, posting the item's file to the URL held in retmsg. The
 * constructor reads the "cloudscan" config section once: the deepscan mode, the size limit in KiB,
 * whether system apps count, and the host. processResults gates the whole pass, queryAll filters
 * the items, lookupSample performs the GET and parses the JSON, and uploadSample POSTs the file.
 * Each request builds its own HTTP client with the context's proxy and shuts its connection
 * manager down afterwards.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.common.utils.IniProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudQueryClient {
    private final Context context;
    private final FileStreamHolder callback;
    private final boolean deepScan;
    private final boolean scanSystem;
    private final long maxFileSize;
    private final String token;
    final String baseUrl;
    final String uploadUrl;

    private static final byte[] PART_A = {104, 116, 116, 112, 58, 47, 47};
    private static final byte[] PART_B = {46, 99, 108, 111, 117, 100, 46, 101, 120, 97, 109, 112, 108, 101, 47};
    private static final byte[] PART_C = {63, 85, 115, 101, 114, 75, 101, 121, 61};

    public CloudQueryClient(Context context, IniProperties config) {
        this.context = context;
        this.callback = null;

        String deepScanValue = config.getSectionProperty("cloudscan", "deepscan");
        int deepScanMode;
        // A missing or non-numeric deepscan value lands in the catch and becomes mode 0.
        try {
            deepScanMode = Integer.parseInt(deepScanValue);
        } catch (Exception e) {
            deepScanMode = 0;
        }

        // Mode 0 turns the deep pass off. Mode 1 turns it on only if Wi-Fi is connected when this
        // object is built. Mode 2 always turns it on. Any other number turns it off.
        switch (deepScanMode) {
            case 0:
                this.deepScan = false;
                break;
            case 1:
                this.deepScan = NetworkUtils.isWifiConnected(context);
                break;
            case 2:
                this.deepScan = true;
                break;
            default:
                this.deepScan = false;
                break;
        }

        String maxValue = config.getSectionProperty("cloudscan", "max");
        long maxValueInt;
        try {
            maxValueInt = Long.parseLong(maxValue);
            // The config value is in KiB, so "500" becomes 512000 bytes. A missing or non-numeric
            // value gives 0, which later stops processResults from running the pass.
            maxValueInt *= 1024L;
        } catch (Exception e) {
            maxValueInt = 0L;
        }

        this.maxFileSize = maxValueInt;
        // Only the exact string "1" lets system apps through queryAll.
        this.scanSystem = "1".equals(config.getSectionProperty("cloudscan", "system"));
        this.token = config.getSectionProperty("cloudscan", "token");
        this.baseUrl = "http://" + config.getSectionProperty("cloudscan", "host");
        this.uploadUrl = null;
    }

    public void processResults(List results) {
        // The pass runs only when it is enabled and the limit is at least 1000 bytes. A config max
        // of 0, or none at all, skips it; a max of 1 gives 1024 and passes.
        if (deepScan && maxFileSize >= 1000L) {
            queryAll(results);
            if (callback != null) {
                callback.close();
            }
        }
    }

    private void queryAll(List items) {
        int totalQueried = 0;
        int totalFailed = 0;
        int totalDeleted = 0;

        for (Object itemObj : items) {
            // The list must hold only ScanResult objects, or this cast throws ClassCastException.
            ScanResult item = (ScanResult) itemObj;
            if (item.analysis == null) {
                continue;
            }

            totalDeleted++;
            if (item.isSystemApp() && !scanSystem) {
                continue;
            }

            // Only items whose cloud analysis action is 1 and that carry a lookup URL go on to the
            // network steps.
            if (item.analysis.action != 1 || TextUtils.isEmpty(item.analysis.url)) {
                continue;
            }

            CloudQueryResult result = lookupSample(item);
            totalFailed++;

            // A failed lookup returns null and is skipped. Files over the limit are not uploaded:
            // with max 500, a 600000-byte file is skipped.
            if (result != null && result.fileSize <= maxFileSize) {
                uploadSample(result);
                totalQueried++;
            }
        }
    }

    /**
     * GETs the analysis URL and builds a result only when the body parses as JSON with retcode 0
     * and a non-empty retmsg. A missing retcode or retmsg, a parse error, an empty body or any
     * other exception yields null.
     */
    CloudQueryResult lookupSample(ScanResult item) {
        String url = item.analysis.url;
        HttpClient client = HttpUtil.createClient(
            ProxyUtil.getProxyForContext(context)
        );

        InputStream response = null;
        CloudQueryResult result = null;

        try {
            response = HttpUtil.get(client, url);
            if (response != null) {
                String jsonText = StreamUtils.readStreamToString(response);
                if (jsonText != null) {
                    try {
                        JSONObject json = new JSONObject(jsonText);
                        int code = json.getInt("retcode");

                        if (code == 0) {
                            String message = json.getString("retmsg");
                            if (!TextUtils.isEmpty(message)) {
                                result = new CloudQueryResult();
                                result.md5 = Md5Util.toHexString(item.getMd5());
                                // File.length returns 0 for a file that does not exist, so such an
                                // item still passes the size check in queryAll.
                                result.fileSize = new File(item.filePath).length();
                                result.filePath = item.filePath;
                                // With this false, uploadSample leaves the scanned file on disk.
                                result.deleteAfterUse = false;
                                result.message = message;
                            }
                        }
                    } catch (JSONException e) {
                        // JSON parse failed
                    }
                }
            }
        } catch (Exception e) {
            // Query failed
            result = null;
        } finally {
            // The finally block closes the response and shuts down the client whether the query
            // succeeded, failed or threw.
            if (response != null) {
                try {
                    response.close();
                } catch (IOException e) {
                    // Ignore close error
                }
            }
            client.getConnectionManager().shutdown();
        }

        return result;
    }

    /**
     * POSTs the file to the URL taken from message. The response body is only closed, never read,
     * and exceptions are swallowed, so queryAll counts the upload whatever the outcome.
     */
    private void uploadSample(CloudQueryResult result) {
        HttpClient client = HttpUtil.createClient(
            ProxyUtil.getProxyForContext(context)
        );

        try {
            InputStream response = HttpUtil.postFile(
                client, result.message, new File(result.filePath)
            );
            if (response != null) {
                response.close();
            }
        } catch (Exception e) {
            // Upload failed
        }

        // Reached after any caught exception as well, because the catch block swallows it.
        client.getConnectionManager().shutdown();

        // lookupSample sets this to false, so results built there keep their file.
        if (result.deleteAfterUse) {
            new File(result.filePath).delete();
        }
    }
}
