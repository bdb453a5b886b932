/*
 * Static HTTP helpers on a caller-supplied client: a GET with default headers, a multipart upload
 * of one file under the part name "file", and a POST of raw bytes with a given content type. All
 * three go through execute, which returns the response body stream only for a 2xx status, and null
 * for any other status, a missing response or any exception. createClient builds a thread-safe
 * HTTP/1.1 client with the app's user agent and the given default proxy.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpUtil {

    public static InputStream get(final HttpClient client, final String url) {
        final HttpGet request = new HttpGet(url);
        addDefaultHeaders(request);
        // Default headers are added only on this GET path; postFile and postBytes send whatever
        // headers the request already has.
        return execute(client, request);
    }

    public static InputStream postFile(final HttpClient client, final String url, final File file) {
        final HttpPost request = new HttpPost(url);
        final MultipartEntity entity = new MultipartEntity();
        entity.addPart("file", new FileBody(file));
        request.setEntity(entity);
        return execute(client, request);
    }

    /**
     * The caller builds the request, so the URL and any headers are set before this call; this
     * method only attaches the byte entity.
     */
    public static InputStream postBytes(final HttpClient client, final HttpPost request,
            final String contentType, final byte[] bytes) {
        final ByteArrayEntity entity = new ByteArrayEntity(bytes);
        entity.setContentType(contentType);
        request.setEntity(entity);
        return execute(client, request);
    }

    private static InputStream execute(final HttpClient client, final HttpUriRequest request) {
        InputStream contentStream = null;
        try {
            final HttpResponse response = client.execute(request);
            if (response != null) {
                final StatusLine statusLine = response.getStatusLine();
                if (statusLine != null) {
                    final int statusCode = statusLine.getStatusCode();
                    // Only 200 to 299 yields a stream: 200 passes, while 304 or 404 fall through
                    // and null is returned.
                    if (statusCode >= 200 && statusCode < 300) {
                        final HttpEntity entity = response.getEntity();
                        final Header contentEncoding = entity.getContentEncoding();
                        final String encoding = contentEncoding != null ? contentEncoding
                                .getValue() : null;
                        // The match is exact and case-sensitive, so only "gzip" is unwrapped; the
                        // caller gets a plain stream either way and must close it.
                        if ("gzip".equals(encoding)) {
                            contentStream = new GZIPInputStream(entity.getContent());
                        } else {
                            contentStream = entity.getContent();
                        }
                    }
                }
            }
        } catch (final Exception e) {
        }
        return contentStream;
    }

    public static HttpClient createClient(final HttpHost proxy) {
        final String userAgent = UserAgentHelper.getUserAgent();
        final HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(httpParams, userAgent);
        // Connect timeout 5000 ms and read timeout 30000 ms; stale checking tests pooled
        // connections before reuse.
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, true);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        ConnRouteParams.setDefaultProxy(httpParams, proxy);
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only the http scheme on port 80 is registered with the connection manager.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        final ClientConnectionManager connManager = new ThreadSafeClientConnManager(httpParams,
                schemeRegistry);
        return new DefaultHttpClient(connManager, httpParams);
    }

    public static void addDefaultHeaders(final HttpUriRequest req) {
        // The gzip request here is matched by the decoding in execute.
        req.setHeader("Accept-Encoding", "gzip");
        req.setHeader("Accept-Charset", "utf-8");
        req.setHeader("Accept", "*/*");
        req.setHeader("Cache-Control", "no-cache");
        req.setHeader("Pragma", "no-cache");
    }
}
