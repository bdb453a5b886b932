/*
 * Remote service implementation that exposes update state. Most calls first run
 * CallerVerifier.check, then read or replace the service's update list under its update lock,
 * count updates, or refresh the float window. setForeground and reset do nothing.
 */
package unnamed;

import com.qihoo360.mobilesafe.service.SafeManageService;

import java.util.List;

public class UpdateStateStub extends RemoteServiceStub {

  final SafeManageService service;

  public UpdateStateStub(final SafeManageService service) {
    this.service = service;
  };

  @Override
  public int getUpdateCount() {
    CallerVerifier.check(SafeManageService.getTag());
    return CommonUtils.countUpdates(SafeManageService.getContext(this.service));
  };

  @Override
  public void refresh() {
    CallerVerifier.check(SafeManageService.getTag());
    SafeManageService.refreshFloatWindow(this.service);
  };

  @Override
  public void setForeground(final boolean isForeground) {
  };

  @Override
  public void setBackground(final boolean isBackground) {
    CallerVerifier.check(SafeManageService.getTag());
  };

  @Override
  public void reset() {
  };

  @Override
  public List getUpdateList() {
    CallerVerifier.check(SafeManageService.getTag());
    // Shares the service's update lock with setUpdateList below.
    synchronized (SafeManageService.getUpdateLock(this.service)) {
      return SafeManageService.getUpdateList(this.service);
    }
  };

  @Override
  public void setUpdateList(final List list, final boolean isSilent) {
    CallerVerifier.check(SafeManageService.getTag());
    synchronized (SafeManageService.getUpdateLock(this.service)) {
      SafeManageService.setUpdateList(this.service, list);
    }
    // Only a non-silent update list clears the award_check_upgrade preference, and that write
    // happens outside the lock.
    if (!isSilent)
      TrafficPrefs.putBooleanPref(
          SafeManageService.getContext(this.service),
          "award_check_upgrade", false);
  };
}
