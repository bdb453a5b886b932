/*
 * Background loop that wakes every five seconds and walks the service's shared scan-result map
 * under the service lock. It drops entries for packages that are no longer installed, logging
 * virus or risk results first, then shows or cancels the malware and warning notifications. The
 * loop ends once a pass finds neither kind of result, or when stopDetector is called. The thread
 * then schedules the service's stop runner for sixty seconds later and clears the service's
 * detecting flag.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.mobilesafe.service.PackageInstallationMonitorService;

import java.util.Iterator;
import java.util.Map;

public class DetectorThread extends Thread {

  final PackageInstallationMonitorService service;

  /**
   * Checked by the run loop before each sleep; cleared by stopDetector or by a pass that finds
   * nothing to report.
   */
  private boolean running = true;

  DetectorThread(final PackageInstallationMonitorService service) {
    this.service = service;
  }

  private void scanPackages() {
    boolean hasManualMalware = false;
    boolean hasAutoMalware = false;
    // ServiceBinder iterates and removes from the same map under this same lock, so every walk
    // must hold it for its whole length.
    synchronized (PackageInstallationMonitorService.getLock(this.service)) {
      for (Iterator iterator = PackageInstallationMonitorService.getScanResults(this.service)
          .entrySet().iterator(); iterator.hasNext();) {
        Map.Entry rec = (Map.Entry) iterator.next();
        String packageName = (String) rec.getKey();
        ScanResult result = (ScanResult) rec.getValue();
        if (result != null) {
          // Malware takes precedence: a result that is both malware and warning sets only the
          // first flag.
          if (PackageUtils.isInstalled(PackageInstallationMonitorService.getContext(this.service),
              packageName)) {
            if (result.isMalware())
              hasManualMalware = true;
            else if (result.isWarning())
              hasAutoMalware = true;
          } else {
            // Removing through the iterator, not through the map, keeps the iteration valid.
            iterator.remove();
            // The two log calls differ only in the second and third counts passed to formatCounts;
            // a result that counts as neither is dropped without a log entry.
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
    }
    this.updateNotifications(hasManualMalware, hasAutoMalware);
  }

  private void updateNotifications(final boolean hasManualMalware,
      final boolean hasAutoMalware) {
    CommonUtils.log(
        "PackageInstallationMonitorService",
        new StringBuilder().append("detect result has malware ? ")
            .append(hasManualMalware).toString());
    CommonUtils.log(
        "PackageInstallationMonitorService",
        new StringBuilder().append("detect result has warning ? ")
            .append(hasAutoMalware).toString());
    if (hasManualMalware) {
      PackageInstallationMonitorService.getMalwareNotification(this.service).tickerText = null;
      PackageInstallationMonitorService.showMalwareNotification(this.service);
    } else {
      // Cancelled when no installed package has a malware result; id 8 below plays the same role
      // for warnings.
      this.service.notificationManager.cancel(9);
    }
    if (hasAutoMalware) {
      PackageInstallationMonitorService.getWarningNotification(this.service).tickerText = null;
      PackageInstallationMonitorService.showWarningNotification(this.service);
    } else {
      this.service.notificationManager.cancel(8);
    }
    // An empty pass ends the loop, so the detector keeps running only while something remains to
    // report.
    if ((!hasManualMalware) && (!hasAutoMalware))
      this.running = false;
  }

  @Override
  public void run() {
    // A stop posted by an earlier detector run is withdrawn, so the service stays up while this
    // thread scans.
    PackageInstallationMonitorService.getHandler(this.service).removeCallbacks(
        PackageInstallationMonitorService.getStopRunner((this.service)));
    while (this.running) {
      // Each pass waits first, so the first scan happens five seconds after start.
      try {
        sleep(5000L);
      } catch (Exception e) {
        Log.e("PackageInstallationMonitorService", "", e);
      }
      CommonUtils.log("PackageInstallationMonitorService",
          "detector wake up!!! start detect");
      this.scanPackages();
    }
    CommonUtils.log("PackageInstallationMonitorService",
        "service will stop in 60s!!! ");
    PackageInstallationMonitorService.getHandler(this.service).postDelayed(
        PackageInstallationMonitorService.getStopRunner((this.service)), 60000L);
    service.detecting = false;
  }

  public void stopDetector() {
    this.running = false;
    interrupt();
  }
};
