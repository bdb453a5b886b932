package unnamed;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;

/**
 * Hears the steps of one HTTP transfer made through DeviceInfoUtils.
 */
public interface HttpEventListener {

	void onRequest(HttpEntityEnclosingRequest request);

	void onResponse(HttpResponse response);

	/**
	 * Throwing InterruptedException cancels the transfer.
	 */
	void onProgress(long current, long total) throws InterruptedException;

	void onError(int code, String message);
}
