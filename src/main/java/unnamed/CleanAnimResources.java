/*
 * Looks up this package's resources by name: bitmaps and drawables under
 * "desktop_assist_clean_anim_" plus the key, and tip strings under
 * "desktop_assist_clean_anim_tip_" plus the key. Drawable ids found for a key go into a static map
 * that all instances share, created on the first constructor call. An id of 0 or below means no
 * such resource and is not cached, so a missing name is looked up again on every call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class CleanAnimResources {
    
    private static final String pathSeparator = System.getProperty("path.separator");
    
    private static int defaultDensity = 240;
    private static int density = defaultDensity;
    
    private Context context;

    private static long timestamp = -1;
    /**
     * Key-to-drawable-id cache shared across instances and contexts; loadBitmap and loadDrawable
     * read and fill the same entries.
     */
    private static HashMap iconCache;

    private static boolean initialized = false;

    public CleanAnimResources(Context context) {
        this.context = context;
        if (iconCache == null) {
            iconCache = new HashMap(10);
        }
    }
    
    public Context getContext() {
        return context;
    }

    public Bitmap loadBitmap(String key) {
        // A null, empty or whitespace-only key returns null before any lookup.
        if (isBlank(key)) {
            return null;
        }
        Integer icon = (Integer) iconCache.get(key);
        if (icon == null) {
            String path = "desktop_assist_clean_anim_" + key;
            icon = context.getResources().getIdentifier(path, "drawable", context.getPackageName());
            if (icon <= 0) {
                return null;
            } else {
                iconCache.put(key, icon);
            }
        }
        return BitmapFactory.decodeResource(context.getResources(), icon);
    }
    
    public Drawable loadDrawable(String key) {
        // Has no blank check, so any key goes straight to the cache and name lookup.
        Integer icon = (Integer) iconCache.get(key);
        if (icon == null) {
            icon = context.getResources().getIdentifier("desktop_assist_clean_anim_" + key, "drawable", context.getPackageName());
            if (icon <= 0) {
                return null;
            } else {
                iconCache.put(key, icon);
            }
        }
        return context.getResources().getDrawable(icon);
    }
    
    public String getTipText(String key) {
        return lookupTip(key);
    }

    public String formatTip(String key, Object... args) {
        String format = lookupTip(key);
        // When no tip string exists, format is null and String.format throws NullPointerException.
        return String.format(format, args);
    }
    
    private String lookupTip(String key) {
        String text = null;
        if (!isBlank(key)) {
            String path = "desktop_assist_clean_anim_tip_" + key;
            int id = context.getResources().getIdentifier(path, "string", context.getPackageName());
            // Leaves text null when the name resolves to no string id.
            if (id > 0) {
                text = context.getString(id);
            }
        }
        return text;
    }

    private static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
    
}
