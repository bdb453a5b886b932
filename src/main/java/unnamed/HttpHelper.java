/*
 * Sends one HTTP request per call on a fresh client from RankUploader.createHttpClient, then shuts
 * down that client's connection manager. request always posts, using method 1. doRequest copies
 * the caller's headers, adds Content-Type for a post and installs a HeaderInterceptor. execute
 * then runs the request through the stored ResponseHandler and returns whatever that handler
 * produced. On an exception it passes a synthetic 500 response to the handler and returns null.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.ProtocolVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;

public class HttpHelper {
    private final ResponseHandler responseHandler;

    public HttpHelper(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public Object request(String contentType, String url, String username, String password, Map headers,
        byte data[]) {
        return doRequest(contentType, url, username, password, headers, data, 1);
    }

    /**
     * Method 1 builds a POST and 2 a GET; any other value sends nothing and returns null.
     */
    private Object doRequest(String contentType, String url, String username, String password, Map headers,
        byte data[], int method) {
        Object ret = null;
        DefaultHttpClient mHttpClient;
        mHttpClient = RankUploader.createHttpClient(null);

        if (username != null && password != null) {
            mHttpClient.getCredentialsProvider().setCredentials(AuthScope.ANY,
                new UsernamePasswordCredentials(username, password));
        }

        // Copying into a new map leaves the caller's map unchanged when Content-Type is added.
        Map mHeaders = new HashMap();
        if (headers != null && headers.size() > 0)
            mHeaders.putAll(headers);
        // For a POST, this Content-Type replaces any entry of the same name from the caller's map.
        if (method == 1)
            mHeaders.put("Content-Type", contentType);
        if (mHeaders.size() > 0) {
            mHttpClient.addRequestInterceptor(new HeaderInterceptor(this, mHeaders));
        }

        try {
            if (method == 1) {
                HttpPost httpPost = new HttpPost(url);
                // A null or empty body sends the POST without an entity.
                if (data != null && data.length > 0) {
                    httpPost.setEntity(new ByteArrayEntity(data));
                }
                ret = execute(mHttpClient, httpPost);
            } else if (method == 2) {
                HttpGet httpGet = new HttpGet(url);
                ret = execute(mHttpClient, httpGet);
            }
        } finally {
            // Runs however execute ends, so each call's client is shut down and never reused.
            mHttpClient.getConnectionManager().shutdown();
        }
        return ret;
    }

    private Object execute(HttpClient httpClient, HttpRequestBase httpReqBase) {
        Object obj = null;
        // Built up front so that a failure can still reach the handler, as a 500 whose reason
        // phrase is the exception message.
        BasicHttpResponse response = new BasicHttpResponse(new ProtocolVersion("HTTP_ERROR", 1, 1), 500, "ERROR");
        try {
            if (responseHandler != null) {
                obj = httpClient.execute(httpReqBase, responseHandler);
            } else {
                // Without a handler the response is not read and the method returns null.
                httpClient.execute(httpReqBase);
            }
        } catch (Exception ex) {
            response.setReasonPhrase(ex.getMessage());
            try {
                responseHandler.handleResponse(response);
            } catch (Exception ignored) {
            }
        }
        return obj;
    }
    
    public static String readStream(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so a newline is appended after each line,
                // including the last.
                sb.append(line + "\n");
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }
    
    public static ResponseHandler createResponseHandler() {
        return new StringResponseHandler();  
    }  
}
