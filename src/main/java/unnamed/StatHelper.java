package unnamed;

import android.content.Context;

/**
 * Stand-in for the usage-statistics service (not rebuilt): nothing in the app reads or sends
 * the events, so an event is only logged.
 */
public class StatHelper {

    public static void onEvent(Context ctx, int event) {
        android.util.Log.d("StatHelper", "event " + event);
    }
}
