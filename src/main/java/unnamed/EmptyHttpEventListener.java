/*
 * Implements HttpEventListener with every callback empty, so errors, progress, requests and
 * responses are all ignored; the screen passed to the constructor is only stored.
 */
package unnamed;

import com.qihoo360.mobilesafe.index.MainScreen1;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;

public class EmptyHttpEventListener implements HttpEventListener {

    final MainScreen1 screen;

	/**
     * Constructor
     *
	 */
	public EmptyHttpEventListener(MainScreen1 screen) {
		this.screen = screen;
	}


	@Override
	public void onError(int errCode, String url) {
	}

	@Override
	public void onProgress(long downloaded, long totalSize) {
	}

	@Override
	public void onRequest(HttpEntityEnclosingRequest request) {
		
	}

	@Override
	public void onResponse(HttpResponse response) {
		
	}

}
