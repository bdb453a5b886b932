/*
 * Handler on a caller-supplied looper that runs service work off messages. Message 1 initialises
 * data and starts a five-second floating-view loop. Message 2 reloads the cached update list and
 * applies the update settings. Message 3 is the loop tick itself.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.mobilesafe.service.SafeManageService;

public class ScanMessageHandler extends Handler {

  final SafeManageService service;

  public ScanMessageHandler(final SafeManageService service, final Looper looper) {
    super(looper);
    this.service = service;
  };

  public void requestInit() {
    sendEmptyMessage(1);
  };

  public void recheck() {
    sendEmptyMessage(2);
  };

  private void scheduleLoop() {
    sendEmptyMessage(3);
  };

  public void quitLooper() {
    final Looper looper = getLooper();
    if (looper != null)
      looper.quit();
  };

  @Override
  public void handleMessage(final Message msg) {
    switch (msg.what) {
    case 1:
      // Each message 1 starts another self-repeating chain of message 3, so requestInit should be
      // sent only once per looper.
      scheduleLoop();
      SafeManageService.initData(this.service);
      SafeManageService.setUpdateList(this.service,
          SafeManageService.getCachedUpdateList(this.service));
      break;
    case 2:
      SafeManageService.setUpdateList(this.service,
          SafeManageService.getCachedUpdateList(this.service));
      SafeManageService.getUpdateManager(this.service).apply(
          SafeManageService.getSettings(this.service));
      break;
    case 3:
      // repeats every 5 seconds
      if (SafeManageService.isScreenOn(this.service))
        SafeManageService.updateFloatView(this.service);
      // Reposted even while the screen is off, so the chain runs until quitLooper is called or the
      // messages are removed.
      sendEmptyMessageDelayed(3, 5000L);
      break;
    }
  };
};
