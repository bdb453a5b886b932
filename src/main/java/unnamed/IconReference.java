/*
 * Soft reference to one app icon held by SoftIconCache together with its package key; the
 * collector may clear it under memory pressure, and it is then enqueued on the given queue.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class IconReference extends SoftReference {
    final SoftIconCache cache;
    private String key;

    public IconReference(SoftIconCache iconHelper, String key, Drawable icon, ReferenceQueue c) {
        super(icon, c);
        this.cache = iconHelper;
        this.key = key;
    }
}
