package unnamed;

import com.qihoo360.mobilesafe.lib.battery.Monitor$Carrier;
import com.qihoo360.mobilesafe.service.SafeManageService;

public class BatteryMonitorListener implements BatteryCallback {

  final SafeManageService service;

  private BatteryMonitorListener(final SafeManageService service) {
    this.service = service;
  };

  /**
   * The second argument is never used and only selects this constructor.
   */
  public BatteryMonitorListener(final SafeManageService service, final ServiceNoOpCallback ignored) {
    this(service);
  };

  @Override
  public void onBatteryChanged(final Monitor$Carrier c) {
    // A null carrier or info leaves the stored battery state unchanged.
    if (c != null && c.info != null) {
      SafeManageService.batteryState = c.state;
      SafeManageService.batteryHealth = c.info.health;
    }
  };

  @Override
  public void onTick(long arg0) {
  }
}
