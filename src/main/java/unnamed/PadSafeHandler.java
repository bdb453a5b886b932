/*
 * Main-thread handler for the pad service: message 1 asks the service to refresh its status, and
 * any other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.service.PadSafeService;

public class PadSafeHandler extends Handler {

  final PadSafeService service;

  public PadSafeHandler(final PadSafeService service) {
    this.service = service;
  };

  @Override
  public void handleMessage(final Message msg) {
    switch (msg.what) {
    case 1:
      PadSafeService.refreshStatus(this.service);
      break;
    }
  };
};
