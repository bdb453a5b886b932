/*
 * Broadcast receiver that, on the default-notification update action, refreshes the service's
 * notifier and then shows it with argument 0; other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.service.PadSafeService;

public class PadSafeReceiver extends BroadcastReceiver {

  final PadSafeService service;

  public PadSafeReceiver(final PadSafeService service) {
    this.service = service;
  };

  @Override
  public void onReceive(final Context context, final Intent intent) {
    final String action = intent.getAction();
    // Comparing against the literal first keeps a null action from throwing.
    if ("action_update_default_notification".equals(action)) {
      PadSafeService.getNotifier(this.service).refresh();
      PadSafeService.getNotifier(this.service).show(0);
    }
  };
};
