/*
 * Turns download-listener callbacks into messages for the upgrade service's handler. Finished and
 * progress notices are ignored, and asBinder returns null.
 */
package unnamed;

import android.os.IBinder;

import com.qihoo360.mobilesafe.service.AppUpgradeService;

import java.util.List;
import java.util.Map;

public class UpgradeListener implements DownloadListener
{
  final AppUpgradeService service;

  public UpgradeListener(AppUpgradeService service) {
    this.service = service;
  }

  @Override
  public IBinder asBinder() {
    return null;
  }

  @Override
  public void notifyUpgrade(int type, Map progress)
  {
  }

  @Override
  public void onUpgradeFinished(DownloadItem task)
  {
  }

  @Override
  public void onUpgradeAvailable(DownloadItem task)
  {
    // Only an item in state 0 sends message 3, which cancels the notification.
    if (task.state == 0)
      AppUpgradeService.getHandler(this.service).sendEmptyMessage(3);
  }

  @Override
  public void onUpgradeList(List taskList)
  {
    // The list size becomes the upgrade state. A single item posts the list as message 1, an empty
    // list sends message 3, and two or more post nothing here.
    AppUpgradeService.setUpgradeState(this.service, taskList.size());
    if (AppUpgradeService.getUpgradeState(this.service) == 1) {
      AppUpgradeService.getHandler(this.service).sendMessage(AppUpgradeService.getHandler(this.service).obtainMessage(1, taskList));
    }
    else if (AppUpgradeService.getUpgradeState(this.service) == 0)
      AppUpgradeService.getHandler(this.service).sendEmptyMessage(3);
  }

  @Override
  public void onUpgradeFailed(DownloadItem taskList)
  {
    // The item's progress goes out as the Integer payload of message 2, which the handler draws on
    // a bar with a maximum of 100.
    AppUpgradeService.getHandler(this.service).sendMessage(AppUpgradeService.getHandler(service).obtainMessage(2, Integer.valueOf(taskList.progress)));
  }
}
