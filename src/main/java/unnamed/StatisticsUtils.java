package unnamed;

import android.content.Context;

import org.apache.http.client.HttpClient;

/**
 * Stand-in for the user-experience statistics upload to the maker's server (an analytics
 * service, not rebuilt): it sends nothing.
 */
public class StatisticsUtils {

    public static void reportEvent(Context context, int event) {
    }

    public static void sendStatistics(Context context, HttpClient client) {
    }
}
