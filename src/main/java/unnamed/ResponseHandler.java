/*
 * Hooks an HTTP exchange for an AppScanTask. Each request gets a zip-type header set to zlib, and
 * progress callbacks abort with InterruptedException once the task is cancelled. Errors write
 * their code into the task's resultCode. A response carrying zip-type zlib plus a sign header
 * stores the sign value as the uploader's expected hash.
 */
package unnamed;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;

class ResponseHandler implements HttpEventListener
{
    final AppScanTask task;

    ResponseHandler(AppScanTask task)
    {
        this.task = task;
    }

    @Override
    public void onError(int code, String message)
    {
        this.task.resultCode = code;
    }

    @Override
    public void onProgress(long current, long total) throws InterruptedException
    {
        if (this.task.isCancelled())
        {
            throw new InterruptedException();
        }
    }

    @Override
    public void onRequest(HttpEntityEnclosingRequest request)
    {
        request.addHeader("zip-type", "zlib");
    }

    @Override
    public void onResponse(HttpResponse response)
    {
        Header zipHeader = response.getLastHeader("zip-type");

        if (zipHeader != null && "zlib".equals(zipHeader.getValue()))
        {
            Header signHeader = response.getLastHeader("sign");

            if (signHeader != null)
            {
                this.task.uploader.expectedHash = signHeader.getValue();
                return;
            }
        }

        // Reached when zip-type is absent or not zlib, or when sign is missing; -53 is recorded as
        // the result code.
        this.task.resultCode = -53;
    }
}
