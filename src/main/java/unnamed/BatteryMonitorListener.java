/*
 * Battery monitor callback that copies the charge status from each battery update into a static
 * field of the service; keep-time changes are ignored.
 */
package unnamed;

import com.qihoo360.mobilesafe.lib.battery.Monitor;
import com.qihoo360.mobilesafe.service.SafeManageService;

public class BatteryMonitorListener implements BatteryCallback {

  final SafeManageService service;

  private BatteryMonitorListener(final SafeManageService service) {
    this.service = service;
  };

  /**
   * The second argument is never read; it only selects this public constructor.
   */
  public BatteryMonitorListener(final SafeManageService service, final ServiceNoOpCallback ignored) {
    this(service);
  };

  @Override
  public void onBatteryChanged(final Monitor.Carrier c) {
    // A null carrier or battery info leaves the stored charge status unchanged.
    if (c != null && c.batteryInfo != null) {
      SafeManageService.chargeStatus = c.batteryInfo.chargeStatus;
    }
  };

  @Override
  public void onKeepTimeChanged(long arg0) {
  }
}
