/*
 * Holds the state shared by the download tasks. Each subclass's run sets downloader and
 * outputStream, and the listener callbacks read outputStream and answer through replyMessenger.
 */
package unnamed;

import android.content.Context;
import android.os.Messenger;

import java.io.OutputStream;

public abstract class BaseAppCenterTask implements Runnable, DownloadListener3 {

    protected Context context;
    protected Messenger replyMessenger;
    protected Messenger sourceMessenger;
    protected HttpRequest2 downloader;
    protected OutputStream outputStream;

    public BaseAppCenterTask(Context context, Messenger sendMessenger, Messenger replyMessenger) {
        this.context = context;
        this.replyMessenger = replyMessenger;
        this.sourceMessenger = sendMessenger;
    }

}
