/*
 * HTTP progress hook for FileTransferTask. It aborts a transfer once the task is cancelled;
 * otherwise it records byte counts on the current job and reports a new percentage only after more
 * than 1% has arrived.
 */
package unnamed;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;

class TransferProgressListener implements HttpEventListener {
    
    TransferProgressListener(FileTransferTask filetransfertask) {
        owner = filetransfertask;
        lastBytes = 0L;
    }
    
    @Override
    public void onRequest(HttpEntityEnclosingRequest httpentityenclosingrequest) {
    }
    
    @Override
    public void onResponse(HttpResponse httpresponse) {
    }
    
    @Override
    public void onError(int i, String s) {
    }
    
    @Override
    public void onProgress(long l, long l1) throws InterruptedException {
        // Throwing here unwinds the running download or upload, which doTransfers then sees as a
        // failed attempt or exception.
        if (owner.cancelled) {
            throw new InterruptedException();
        }
        owner.current.bytesDone = l;
        owner.current.bytesTotal = l1;
        // With 1,000,000 total bytes and lastBytes 0, a callback at 10,001 bytes reports 1%, but
        // one at 10,000 does not, since 1,000,000 is not greater than 1,000,000.
        if (l > lastBytes && (l - lastBytes) * 100L > l1) {
            lastBytes = l;
            owner.notifyProgress(l * 100L / l1);
        }
    }
        
    final FileTransferTask owner;
    long lastBytes;
}
