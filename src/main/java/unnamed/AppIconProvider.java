/*
 * Turns an installed app's icon, or the icon inside an APK file, into an in-memory image stream.
 * It uses the bundled default icon when the source icon can't be turned into a bitmap. Both public
 * methods share drawableToStream, which renders the drawable through FileUtils and compresses it
 * into a byte array.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppIconProvider {
    /**
     * getApplicationIcon throws NameNotFoundException for a package that isn't installed, and that
     * exception reaches the caller instead of producing the default icon.
     */
    public static InputStream getAppIconStream(Context context, String packageName) throws PackageManager.NameNotFoundException, IOException {
        InputStream is = null;
        PackageManager pm = context.getPackageManager();
        Drawable icon = pm.getApplicationIcon(packageName);
        if (icon != null) {
            is = drawableToStream(icon);
            if (is != null) {
                return is;
            }
        }
        icon = context.getResources().getDrawable(R.drawable.icon_default);
        is = drawableToStream(icon);
        return is;
    }
    
    public static InputStream getApkIconStream(Context context, String apkPath) throws IOException {
        InputStream is = null;
        AppInfo4 appInfo = new AppInfo4(apkPath);
        // When the APK can't be loaded, the default icon is used, so a bad path still yields a
        // stream unless drawing the default icon fails too.
        if (appInfo.load(context)) {
            Drawable icon = appInfo.loadIcon(context);
            is = drawableToStream(icon);
            if (is != null) {
                return is;
            }
        }
        Drawable icon = context.getResources().getDrawable(R.drawable.icon_default);
        is = drawableToStream(icon);
        return is;
    }
    
    // Encodes as PNG, falling back to JPEG if PNG compression fails.
    private static InputStream drawableToStream(Drawable icon) throws IOException {
        InputStream is = null;
        // A null bitmap makes this method return null, which the callers treat as the cue to fall
        // back.
        Bitmap bitmap = FileUtils.drawableToBitmap(icon);
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)) {
                baos.close();
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            byte[] buf = baos.toByteArray();
            baos.close();
            is = new ByteArrayInputStream(buf);
        }
        return is;
    }
}
