/*
 * Pairs a Handler with the what code for its messages, tied to an InstalledAppLoader owner.
 */
package unnamed;

import android.os.Handler;

public class HandlerHolder {

    Handler handler;
    int what;
    final InstalledAppLoader owner;

    public HandlerHolder(InstalledAppLoader outer) {
        super();
        this.owner = outer;
    }
}
