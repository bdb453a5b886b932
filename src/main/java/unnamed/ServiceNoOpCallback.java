/*
 * State listener that ignores every change; BatteryMonitorListener's public constructor accepts
 * one but never reads it.
 */
package unnamed;

import com.qihoo360.mobilesafe.service.SafeManageService;

public class ServiceNoOpCallback implements ServiceStateListener {

  final SafeManageService service;

  public ServiceNoOpCallback(final SafeManageService service) {
    this.service = service;
  };

  @Override
  public void onChanged() {};
};
