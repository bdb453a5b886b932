/*
 * Receives HTTP request, response, progress and error callbacks for MainScreen. Every method body
 * is empty, so passing this object where an HttpEventListener is needed leaves every event
 * unhandled.
 */
package unnamed;

import com.qihoo360.mobilesafe.index.MainScreen;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;

public class HttpProgressAdapter implements HttpEventListener {
    
    final MainScreen screen;

    public HttpProgressAdapter(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(HttpResponse response) {
    }

    @Override
    public void onRequest(HttpEntityEnclosingRequest request) {
    }

    @Override
    public void onProgress(long transferred, long total) {
    }

    @Override
    public void onError(int state, String response) {
    }
}
