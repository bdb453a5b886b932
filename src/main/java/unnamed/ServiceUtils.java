/*
 * Looks up a system service through the application context instead of the context passed in.
 */
package unnamed;

import android.content.Context;

public class ServiceUtils {
    public static Object getSystemService(Context context, String serviceName) {
        return context.getApplicationContext().getSystemService(serviceName);
    }
}
