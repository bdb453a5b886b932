package unnamed;

import android.content.Context;

/**
 * Usage statistics. Nothing in the app reads or sends them, so an event is only logged.
 */
public class StatHelper {

    public static void onEvent(Context ctx, int event) {
        android.util.Log.d("StatHelper", "event " + event);
    }
}
