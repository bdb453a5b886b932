package unnamed;

import android.content.Context;
import android.net.Proxy;

import org.apache.http.HttpHost;

public class ProxyUtil {
	/**
	 * Returns a proxy object {@link HttpHost} for the system's default
	 * proxy host and port, or {@code null} if no default host is set.
	 * 
	 * @return the proxy host object
	 */
	public static HttpHost getDefaultProxy() {
		String host = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();

		// The port is used as reported, without any check.
		if (host == null || host.length() <= 0) {
			return null;
		}
			
		return new HttpHost(host, port);
	}

	/**
	 * Returns a valid proxy object {@link HttpHost} for the given
	 * context. If no proxy should be used, {@code null} is returned.
	 * 
	 * @param context the current context
	 * @return a proxy host object or {@code null} if no proxy is required
	 */
	public static HttpHost getProxyForContext(Context context) {
		// On Wi-Fi, null is returned even if a default proxy host is set.
		if (NetworkUtils.isWifiConnected(context)) {
			return null;
		} else {
			return getDefaultProxy();
		}
	}
}
