/*
 * Returns RootManager.getInstance(ctx) as the DownloadPolicy; nothing else is built here.
 */
package unnamed;

import android.content.Context;

public class DownloadPolicyFactory {
    public static DownloadPolicy getPolicy(Context ctx) {
        return RootManager.getInstance(ctx);
    }
}
