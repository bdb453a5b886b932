/*
 * Posts form-encoded data to the rank service and reads back a JSON reply. requestRank builds the
 * URL from rankUrl and the action, adds a token derived from the data, and sends the request
 * through HttpHelper. It turns the reply's retcode into its return value and passes the data
 * object to the listener. createHttpClient separately builds an HTTP client with fixed timeouts
 * and the given proxy.
 */
package unnamed;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.ResponseHandler;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RankUploader {
    public static String rankUrl = "http://ranking.example/rank/index.php";
    static String appKeyHash = "9028a8a93f8cc90bd93c62df636d964c";
    static String batteryLogParams = "A\"ction=batterylog&Imei=000000000000000&UiVersion=145&MyVersion=1.1.0.0027"
            + "&Channel=100140&Model=MI-ONE Plus&Data=%1000,2";
    public static DefaultHttpClient createHttpClient(HttpHost proxy) {
        // The pool allows 10 connections in total. Waiting for a pooled connection and opening a
        // connection each time out after 5 s, and reads time out after 30 s.
        final BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(params, "");
        ConnManagerParams.setMaxTotalConnections(params, 10);
        ConnManagerParams.setTimeout(params, 5000);
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        // Stale checking tests a pooled connection before it is reused, at a small cost per
        // request.
        HttpConnectionParams.setStaleCheckingEnabled(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        ConnRouteParams.setDefaultProxy(params, proxy);
        final SchemeRegistry supportedSchemes = new SchemeRegistry();
        // Register the "http" protocol scheme on port 80.
        final PlainSocketFactory sf = PlainSocketFactory.getSocketFactory();
        supportedSchemes.register(new Scheme("http", sf, 80));

        ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params,
                supportedSchemes);
        // We create a client with our threaded connection manager and default
        // parameters above.
        DefaultHttpClient client = new DefaultHttpClient(ccm, params);
        return client;
    }
    private static String buildToken(byte[] data) {
        // Passes the data through CryptoUtil.md5Hex, wraps that result in a fixed prefix and
        // suffix, and passes the wrapped string through md5Hex again.
        String str = "360_" + CryptoUtil.md5Hex(data) + "_mobile";
        return CryptoUtil.md5Hex(str.getBytes());
    }
    public static int requestRank(byte[] data, String action,
            RankResultListener listener) {
        String url = rankUrl + "?action=" + action;
        // Null or empty data sends no token.
        if (data != null && data.length > 0)
            url += "&token=" + buildToken(data);
        ResponseHandler<String> handler = HttpHelper.createResponseHandler();
        HttpHelper helper = new HttpHelper(handler);
        Object obj = helper.request(
                "application/x-www-form-urlencoded; charset=UTF-8", url, null,
                null, null, data);
        // A null or empty reply skips parsing and ends as -1.
        if (obj != null && ((String) obj).length() > 0) {
            JSONTokener jsonParser = new JSONTokener((String) obj);
            try {
                JSONObject json = (JSONObject) jsonParser.nextValue();
                int retcode = json.getInt("retcode");
                // Returns 0 on success and 99 when the listener rejects the data. Otherwise it
                // returns the server's non-zero retcode, e.g. {"retcode":3} calls handleData(null)
                // and returns 3, or -1 for a parse or JSON error.
                if (retcode == 0) {
                    if (listener != null) {
                        // With a listener present, a retcode 0 reply that has no data object
                        // throws here and ends as -1.
                        JSONObject jdata = json.getJSONObject("data");
                        if (jdata != null && !listener.handleData(jdata)) {
                            return 99;
                        }
                    }
                    return 0;
                } else {
                    if (listener != null) {
                        listener.handleData(null);
                    }
                    return retcode;
                }
            } catch (Exception e) {
            }
        }
        return -1;
    }
}
