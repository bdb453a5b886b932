/*
 * Returns RootManager.getInstance(context) as the DownloadState; nothing else is built here.
 */
package unnamed;

import android.content.Context;

public class DownloadStateFactory {
    public static DownloadState getState(Context context) {
        return RootManager.getInstance(context);
    }
}
