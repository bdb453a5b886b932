/*
 * Estimates remaining battery time for a given capacity percent, taking its device flags from a
 * DownloadState fetched once at construction. evaluate stores the capacity in inherited state,
 * refresh overwrites the inherited flag fields from that state object, and only then does the
 * superclass's estimateTime compute the result, so the refresh must run first.
 */
package unnamed;

import android.content.Context;

public class CapacityEvaluator extends BatteryEstimator {

    private final String key = "MyCapacity";
    private DownloadState capacityInfo;

    public CapacityEvaluator(Context context) {
        capacityInfo = DownloadStateFactory.getState(context);
    }

    /**
     * Band lookup on the inherited brightness: -1 maps to 100, otherwise e.g. 40 falls in the
     * 26–50 band and yields 190, and anything above 75 yields 310.
     */
    @Override
    protected long getDrainPenalty() {
        return brightness == -1 ? 100L : (brightness <= 25 ? 0L :
                (brightness <= 50 ? 190L :
                        (brightness <= 75 ? 250L : 310L)));
    }

    public long evaluate(int current_cap) {
        capacityPercent = current_cap;

        refresh();
        return super.estimateTime();
    }

    @Override
    public long estimateTimeWith(int current_cap, boolean wifi, boolean data_2g_3g_on, boolean bluetooth,
                                 boolean gps, boolean aliveApps, boolean backLight, int backLightValue, boolean charging) {
        return super.estimateTimeWith(current_cap, wifi, data_2g_3g_on, bluetooth, gps, aliveApps,
                backLight, backLightValue, charging);
    }

    /**
     * Each flag comes from a comparison or getter on the shared state object, so the flags change
     * only when that object changes.
     */
    private void refresh() {
        wifiOn = capacityInfo.getRetryCount() == 3;
        brightness = capacityInfo.getSpeed();
        networkOn = capacityInfo.getMaxRetries() == 1;
        bluetoothOn = capacityInfo.isPaused();
        gpsOn = capacityInfo.getErrorCode() == 12;
        syncOn = capacityInfo.isComplete();
        screenOn = capacityInfo.isNetworkAvailable();
        charging = capacityInfo.isCancelled();
    }

    /**
     * The same bands as the drain penalty, applied to cap, e.g. 80 gives 310.
     */
    @Override
    protected long getChargingDuration(int cap) {
        return cap == -1 ? 100L : (cap <= 25 ? 0L :
                (cap <= 50 ? 190L :
                        (cap <= 75 ? 250L : 310L)));
    }
}
