/*
 * Turns an HTTP response into its body text when the status is 2xx, and returns null for any other
 * status. A 2xx response with no entity yields an error string holding the reason phrase. A read
 * failure yields an error string holding the exception message. Either way the caller receives
 * text rather than an exception.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;

class StringResponseHandler implements ResponseHandler {
	@Override
	public Object handleResponse(HttpResponse response) {
		return readBody(response);
	}

	public String readBody(HttpResponse response) {
		String ret = null;
		StatusLine status = response.getStatusLine();
		int statusCode = status.getStatusCode();
		if (statusCode >= 200 && statusCode < 300) {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				try {
					ret = HttpHelper.readStream(entity.getContent());
				} catch (IOException e) {
					ret = "RESPONSE Error - " + e.getMessage();
				}
			} else {
				ret = "RESPONSE Error - " + status.getReasonPhrase();
			}
		}
		return ret;
	}

}
