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
}
