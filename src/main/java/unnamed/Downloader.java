package unnamed;

import org.apache.http.client.HttpClient;

import java.io.File;

/**
 * Downloads the URL of one request type (UpdateManager's URL ids) to a target file. It is its own
 * error record: after a failed download() it tells what went wrong.
 */
public class Downloader extends NetErrorInfo {

    private final int type;
    private final String target;
    private final HttpEventListener listener;

    public Downloader(UpdateManager manager, int type, String target, HttpEventListener listener) {
        super(manager.getContext(), manager.getUrl(type));
        this.type = type;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public int getType() {
        return type;
    }

    /** The file is written under a temporary name and renamed to the target when complete. */
    public boolean download(HttpClient client) {
        if (getName() == null) {
            errorCode = -97;
            errorDetails[0] = "no url";
            return false;
        }
        File temp = new File(target + ".tmp");
        int ret = downloadTo(client, getName(), temp, listener);
        if (ret > 0 && temp.renameTo(new File(target))) {
            return true;
        }
        temp.delete();
        errorCode = ret;
        errorCodes[0] = ret;
        return false;
    }
}
