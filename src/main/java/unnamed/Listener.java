package unnamed;

import android.os.Handler;

/**
 * One registered handler together with the what code used for its messages.
 */
public class Listener {

    Handler handler;
    int what;
    final ApkDownloader owner;

    public Listener(ApkDownloader outer) {
        this.owner = outer;
    }
}
