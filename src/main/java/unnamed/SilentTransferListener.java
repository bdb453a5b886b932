/*
 * Transfer listener whose four callbacks do nothing, so PadRankLoader's requests run without
 * progress or error reporting and failures are judged only from the returned body.
 */
package unnamed;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;

class SilentTransferListener implements HttpEventListener
{
    final PadRankLoader owner;

    SilentTransferListener(PadRankLoader loader)
    {
        owner = loader;
    }

    @Override
    public void onRequest(HttpEntityEnclosingRequest request)
    {
    }

    @Override
    public void onResponse(HttpResponse response)
    {
    }

    @Override
    public void onProgress(long current, long total)
    {
    }

    /**
     * The status code and error text are dropped here.
     */
    @Override
    public void onError(int statusCode, String errorInfo)
    {
    }

}
