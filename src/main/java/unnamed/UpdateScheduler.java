/*
 * Decides when to start the update service. Automatic runs happen only on the first check in hour
 * 13 or 21, while manual runs go ahead whenever retries remain. Both kinds share one retry
 * counter, which resets when a check runs at midnight. Each allowed run requests the update, but
 * the silent begin-update intent is sent only when a network is available.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.service.UpdateService;

import java.util.Calendar;

public class UpdateScheduler {

  /**
   * Starts at 1, so until the first midnight reset only three attempts (counts 1 to 3) pass the
   * limit check; after a reset to 0, four do.
   */
  private int retryCount = 1;
  private int lastHour;

  public UpdateScheduler() {
    lastHour = 0;
  }

  public void startAutoUpdate(final Context context) {
    runUpdate(context, shouldAutoUpdate(context));
  }

  public void startManualUpdate(final Context context) {
    runUpdate(context, tryConsumeRetry(context));
  }

  private void runUpdate(final Context context, final boolean shouldUpdate) {
    final boolean hasNetwork = FileUtils.isNetworkAvailable(context);
    if (shouldUpdate) {
      UpdateService.requestUpdate(context);
      if (hasNetwork) {
        final Intent intent = new Intent(context, UpdateService.class);
        intent.setAction("com.qihoo.action.BEGIN_UPDATE");
        intent.putExtra("extra_silent", true);
        context.startService(intent);
      }
    }
  }

  private boolean shouldAutoUpdate(final Context context) {
    boolean result = TrafficPrefs.getBooleanPref(context, "autoUpdate", true);
    if (result) {
      result = isUpdateHour(context);
      // Automatic runs spend a retry too: with retryCount 3 the run goes ahead and the count
      // becomes 4, which blocks the next run.
      if (result)
        if (getRetryCount() <= getMaxRetries())
          setRetryCount(getRetryCount() + 1);
        else
          result = false;
    }
    return result;
  }

  // true only once when the hour first turns to 13 or 21
  private boolean isUpdateHour(final Context context) {
    boolean result = false;
    final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    // Because lastHour starts at 0, a first check made during hour 13 or 21 already returns true.
    if (hour != lastHour) {
      lastHour = hour;
      if ((hour == 13) || (hour == 21)) {
        result = true;
      }
    }
    return result;
  }

  private boolean tryConsumeRetry(final Context context) {
    boolean result = false;
    if (getRetryCount() <= getMaxRetries()) {
      setRetryCount(getRetryCount() + 1);
      result = true;
    }
    return result;
  }

  public boolean resetRetriesAtMidnight() {
    boolean result = false;
    final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    if (hour == 0 || hour == 24) {
      setRetryCount(0);
      result = true;
    }
    return result;
  }

  public int getMaxRetries() {
    return 3;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public void setRetryCount(final int retryCount) {
    this.retryCount = retryCount;
  }
};
