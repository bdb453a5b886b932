/*
 * Caches app icons by package name behind soft references, which the collector may clear; a
 * missing or cleared entry is reloaded through AppUtils.getAppIcon and stored again.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public class SoftIconCache {
    private final Context context;
    private HashMap cache;
    private ReferenceQueue queue;

    public SoftIconCache(Context context) {
        this.context = context;
        this.cache = new HashMap();
        this.queue = new ReferenceQueue();
    }

    public Drawable cacheIcon(String packageName) {
        Drawable icon = loadIcon(packageName);
        // Replaces any earlier reference stored for the same package.
        this.cache.put(packageName, new IconReference(this, packageName, icon, this.queue));
        return icon;
    }

    public Drawable getIcon(String packageName) {
        Drawable icon = null;
        // A key that is present can still hold a cleared reference, so a null from get() falls
        // through to a reload.
        if (this.cache.containsKey(packageName)) {
            icon = (Drawable) ((IconReference) this.cache.get(packageName)).get();
        }
        return icon == null ? cacheIcon(packageName) : icon;
    }

    public Drawable loadIcon(String packageName) {
        return AppUtils.getAppIcon(this.context, packageName);
    }
}
