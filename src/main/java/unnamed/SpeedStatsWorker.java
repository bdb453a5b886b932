package unnamed;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;

/**
 * The usage-statistics report that goes with each app-center request. It is the statistics upload
 * to the maker's server (an analytics service, not rebuilt), so it hands on to the stand-in
 * StatisticsUtils.sendStatistics, which sends nothing.
 */
public class SpeedStatsWorker {

    public static void report(Context context, UpdateManager settings, HttpClient client, HttpHost proxy) {
        StatisticsUtils.sendStatistics(context, client);
    }

    /**
     * The speed test's result report (type, key, value), part of the same statistics upload: it
     * hands on to the stand-in StatisticsUtils.reportEvent, which sends nothing.
     */
    public static void sendStats(Context context, int type, String key, String value) {
        StatisticsUtils.reportEvent(context, type);
    }
}
