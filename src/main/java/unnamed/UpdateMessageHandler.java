/*
 * Service handler for update-related messages. Message 1 refreshes the screen state every second
 * while the screen is on. Messages 3 and 4 handle update intents and may show the update screen.
 * Message 5 runs the periodic weather, retry-reset, auto-update and float-window checks.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.service.SafeManageService;

public class UpdateMessageHandler extends Handler {

  final SafeManageService service;

  public UpdateMessageHandler(SafeManageService service) {
    this.service = service;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      if (SafeManageService.isScreenOn(this.service)) {
        boolean hasNet = msg.arg1 == 1;
        SafeManageService.updateScreenState(this.service, hasNet);

        // Dropping queued copies first keeps a single one-second chain even if message 1 is sent
        // again; the chain stops once the screen is off.
        removeMessages(1);
        sendMessageDelayed(obtainMessage(1, msg.arg1, 0), 1000);
      }
      break;
    case 3:
      boolean hasUpdate = msg.arg1 == 1;
      // Message 3 carries the update flag in arg1 and the Intent in obj; the flag is stored even
      // when the screen is not shown.
      Intent updateIntent = (Intent) msg.obj;
      boolean isSilent = updateIntent.getBooleanExtra(
          "silent_update", false);
      SafeManageService.setUpdateFlag(this.service, hasUpdate);
      if ((AppBootstrap.initialized) && (!isSilent))
        SafeManageService.showUpdateScreen(this.service, updateIntent);
      break;
    case 4:
      Intent intent = (Intent) msg.obj;
      boolean silent = intent.getBooleanExtra(
          "silent_update", false);
      if ((AppBootstrap.initialized) && (!silent)) {
        SafeManageService.showUpdateScreen(this.service, (Intent) msg.obj);
      } else {
        CommonUtils.log(SafeManageService.getTag(),
            "Not show update screen!", 6);
      }
      break;
    case 5:
      if (SafeManageService.getWeatherUpdater(this.service) != null) {
        SafeManageService.getWeatherUpdater(this.service).checkTime();
        SafeManageService.getWeatherUpdater(this.service)
            .refresh(
                SafeManageService.getContext(this.service));
      }
      SafeManageService.getUpdateScheduler(this.service).resetRetriesAtMidnight();
      SafeManageService.getUpdateScheduler(this.service)
          .startAutoUpdate(SafeManageService.getContext(this.service));
      SafeManageService.recheckFloatWindow(this.service);

      // Reposts itself every five minutes (300000 ms) through the service's main handler.
      SafeManageService.getMainHandler(this.service)
          .sendEmptyMessageDelayed(5,
              300000L);
      break;
    }
    super.handleMessage(msg);
  }
};
