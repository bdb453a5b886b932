/*
 * Adds a fixed set of headers to each outgoing request of an HTTP client, keeping any header the
 * request already carries. Every key and value in the map must be a String, since each is cast
 * before use.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

class HeaderInterceptor implements HttpRequestInterceptor {

    HeaderInterceptor(HttpHelper httphelper, Map map) {
        headers = map;
        owner = httphelper;
    }

    final HttpHelper owner;
    private final Map headers;

    public void process(HttpRequest request, HttpContext httpContext) {
        for (Iterator iterator = headers.keySet().iterator(); iterator.hasNext();) {
            String s = (String) iterator.next();
            // A header already set on the request itself wins over the map's value.
            if (!request.containsHeader(s)) {
                request.addHeader(s, (String) headers.get(s));
            }
        }

    }
}
