/*
 * In-process binder that lets activities reach the package-monitor service. Dialogs register and
 * unregister themselves in the service's lists. Two queries return the current malware and warning
 * scan results. Both queries walk the shared scan-result map under the service lock and prune
 * packages that are no longer installed as they go, so calling them changes the map.
 */
package unnamed;

import android.os.Binder;

import com.qihoo360.mobilesafe.service.PackageInstallationMonitorService;
import com.qihoo360.mobilesafe.ui.dialog.DialogActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceBinder extends Binder {

  final PackageInstallationMonitorService service;

  public ServiceBinder(final PackageInstallationMonitorService service) {
    this.service = service;
  };

  public void registerDialog(final DialogActivity d) {
    PackageInstallationMonitorService.getDialogActivities(this.service).add(d);
  }

  public void unregisterDialog(final DialogActivity d) {
    PackageInstallationMonitorService.getDialogActivities(this.service).remove(d);
  }

  public void registerFloatDialog(final DialogActivity dialog) {
    PackageInstallationMonitorService.getFloatDialogActivities(this.service).add(dialog);
  }

  /**
   * Returns the results whose package is still installed and flagged as malware; an empty list
   * means none are left.
   */
  public List getThreatItems() {
    final List items = new ArrayList();
    // DetectorThread removes from the same map under this lock, so the whole walk stays inside it.
    synchronized (PackageInstallationMonitorService.getLock(this.service)) {
      for (Iterator iterator = PackageInstallationMonitorService.getScanResults(this.service)
          .entrySet().iterator(); iterator.hasNext();) {
        Map.Entry rec = (Map.Entry) iterator.next();
        String packageName = (String) rec.getKey();
        ScanResult result = (ScanResult) rec.getValue();
        if (result != null) {
          if (PackageUtils.isInstalled(PackageInstallationMonitorService.getContext(this.service),
              packageName)) {
            if (result.isMalware())
              items.add(result);
          } else {
            // the package is gone: drop it and record the cleanup
            iterator.remove();
            // Logs the same way as the detector thread: a virus result logs counts 1,1,0,0, a risk
            // result logs 1,0,1,0, and other results are dropped without a log entry.
            if (result.countsAsVirus())
              SecurityLog.addLog(
                  PackageInstallationMonitorService.getContext(this.service),
                  0,
                  this.service
                      .getString(com.qihoo360.mobilesafe_mobilepad.R.string.security_log_realtime_found),
                  SecurityLog.formatCounts(PackageInstallationMonitorService.getContext(this.service), 1, 1,
                      0, 0),
                  this.service
                      .getString(com.qihoo360.mobilesafe_mobilepad.R.string.security_log_clean));
            else if (result.countsAsRisk())
              SecurityLog.addLog(
                  PackageInstallationMonitorService.getContext(this.service),
                  0,
                  this.service
                      .getString(com.qihoo360.mobilesafe_mobilepad.R.string.security_log_realtime_found),
                  SecurityLog.formatCounts(PackageInstallationMonitorService.getContext(this.service), 1, 0,
                      1, 0),
                  this.service
                      .getString(com.qihoo360.mobilesafe_mobilepad.R.string.security_log_clean));
          }
        }
      }

      // Returning inside the block still releases the lock; the list is newly built per call, so
      // the caller may change it.
      return items;
    }
  }

  /**
   * Warning counterpart of getThreatItems; entries for uninstalled packages are removed here
   * without a security-log entry.
   */
  public List getWarningItems() {
    List items = new ArrayList();
    synchronized (PackageInstallationMonitorService.getLock(this.service)) {
      for (Iterator iterator = PackageInstallationMonitorService.getScanResults(this.service)
          .entrySet().iterator(); iterator.hasNext();) {
        Map.Entry rec = (Map.Entry) iterator.next();
        String packageName = (String) rec.getKey();
        ScanResult result = (ScanResult) rec.getValue();
        // Null results are skipped and stay in the map.
        if (result != null) {
          if (PackageUtils.isInstalled(PackageInstallationMonitorService.getContext(this.service),
              packageName)) {
            if (result.isWarning())
              items.add(result);
          } else {
            iterator.remove();
          }
        }
      }

      return items;
    }
  }
};
