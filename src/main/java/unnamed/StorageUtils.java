/*
 * Text helpers: one looks up a string resource by name in the app's own package, and the other
 * formats a byte count as B, K, M or G with at most one decimal digit.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.text.NumberFormat;

public class StorageUtils {

    public static String getStringByName(Context mContext, String name) {
        Resources mRes = mContext.getResources();
        // getIdentifier returns 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        int resid = mRes.getIdentifier(name, "string", mContext.getPackageName());
        return mRes.getString(resid);
    }

    public static String formatSize(long size) {
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumFractionDigits(1);
        // Each unit switches at 1000 of the lower unit, not 1024. For example, 1536 gives "1.5K",
        // and 1000 gives 1000/1024, about 0.98, shown as "1K". The decimal separator follows the
        // default locale.
        if (size < 1000) { // B
            return String.valueOf(size) + 'B';
        } else if (size < 1024 * 1000) { // K
            return formatter.format(size / 1024f) + 'K';
        } else if (size < 1024 * 1024 * 1000) { // M
            return formatter.format(size / (1024f * 1024f)) + 'M';
        } else { // G
            return formatter.format(size / (1024f * 1024f * 1024f)) + 'G';
        }
    }
}
