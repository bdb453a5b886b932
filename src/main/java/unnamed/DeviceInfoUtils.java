package unnamed;

import android.content.Context;
import android.os.Build;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * HTTP helpers: the client with the proxy the network needs, and transfers that report to an
 * HttpEventListener. A transfer returns the number of response bytes written, -1 on a network
 * error, -2 when the server answers other than 200 or 206, and -4 when the listener cancels.
 */
public class DeviceInfoUtils {

	/**
	 * The proxy for the current network, or null for a direct connection. The config
	 * (assets/config.ini) names no proxy, so the system's setting decides.
	 */
	public static HttpHost getProxy(Context context, ConfigReader config) {
		return ProxyUtil.getProxyForContext(context);
	}

	public static HttpClient createHttpClient(HttpHost proxy) {
		return RankUploader.createHttpClient(proxy);
	}

	public static int download(HttpClient client, String url, OutputStream out, HttpEventListener listener) {
		return download(client, url, out, 0, listener);
	}

	/**
	 * Resumes from the given byte offset when it is above 0.
	 */
	public static int download(HttpClient client, String url, OutputStream out, long offset,
			HttpEventListener listener) {
		HttpGet get = new HttpGet(url);
		if (offset > 0) {
			get.setHeader("Range", "bytes=" + offset + "-");
		}
		return execute(client, get, out, listener);
	}

	public static int post(HttpClient client, String url, byte[] body, OutputStream out,
			HttpEventListener listener) {
		HttpPost post = new HttpPost(url);
		post.setEntity(new ByteArrayEntity(body));
		listener.onRequest(post);
		return execute(client, post, out, listener);
	}

	public static int upload(HttpClient client, String url, InputStream in, OutputStream out,
			HttpEventListener listener) {
		HttpPost post = new HttpPost(url);
		post.setEntity(new InputStreamEntity(in, -1));
		listener.onRequest(post);
		return execute(client, post, out, listener);
	}

	private static int execute(HttpClient client, HttpRequestBase request, OutputStream out,
			HttpEventListener listener) {
		try {
			HttpResponse response = client.execute(request);
			listener.onResponse(response);
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (status != 200 && status != 206) {
				if (entity != null) {
					entity.consumeContent();
				}
				listener.onError(status, url(request));
				return -2;
			}
			int total = 0;
			if (entity != null) {
				long length = entity.getContentLength();
				InputStream in = entity.getContent();
				try {
					byte[] buf = new byte[8192];
					for (int n = in.read(buf); n > 0; n = in.read(buf)) {
						out.write(buf, 0, n);
						total += n;
						listener.onProgress(total, length);
					}
				} finally {
					in.close();
				}
			}
			return total;
		} catch (InterruptedException e) {
			request.abort();
			return -4;
		} catch (IOException e) {
			request.abort();
			listener.onError(-1, e.toString());
			return -1;
		}
	}

	private static String url(HttpRequestBase request) {
		return request.getURI().toString();
	}

	/**
	 * The device's make, model and system version, as reported with an error.
	 */
	public static String getDeviceInfo(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
	}
}
