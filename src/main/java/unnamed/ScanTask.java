/*
 * Runs one cloud scan on a background thread. It picks the packages to check, registers the device
 * if no token is stored, and uploads the packages in fragments or all at once. It then runs the
 * follow-up sample pass and reports the outcome on the main thread. Settings come from the
 * "cloudscan" config section at construction. A 300-second timeout posted on the handler and
 * stopScan both cancel the task; stopScan also flags the upload in progress and posts a fallback
 * cancel callback. deliverResult and onCancelled both remove the pending callbacks before
 * notifying the listener.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.qihoo360.common.utils.IniProperties;
import com.qihoo360.mobilesafe.scanner.service.EngineService;

import java.util.ArrayList;
import java.util.List;

public class ScanTask extends AsyncTask {
    final Context context;
    final CloudScanListener listener;
    final ForwardingListener listenerProxy;
    final String cloudHost;
    final boolean fullScan;
    final int fragmentSize;
    /**
     * Volatile because stopScan reads it from the handler's thread while scan replaces it on the
     * background thread.
     */
    volatile PackageUploadRequest scanner;
    final Handler handler;
    /**
     * TimeoutCallback sets this before calling stopScan, so onCancelled reports completion with
     * null rather than a cancellation.
     */
    boolean timedOut;
    final Runnable timeoutCallback = new TimeoutCallback(this);
    final Runnable cancelCallback = new CancelCallback(this);

    @Override
    protected Object doInBackground(Object... params) {
        return scan((ArrayList[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((List) result);
    }

    public ScanTask(Context context, CloudScanListener listener) {
        this.handler = new Handler();
        this.timedOut = false;
        this.context = context;
        this.listener = listener;
        IniProperties config = AppConfig.loadConfig(context);
        if (config != null) {
            this.cloudHost = "http://" + config.getSectionProperty("cloudscan", "host");
            this.fullScan = "1".equals(config.getSectionProperty("cloudscan", "full"));
            int fragSize;
            try {
                // A missing or non-numeric fragment value gives 0, which means a single request
                // with all packages.
                fragSize = Integer.parseInt(config.getSectionProperty("cloudscan", "fragment"));
            } catch (Exception e) {
                fragSize = 0;
            }
            this.fragmentSize = fragSize;
        } else {
            this.cloudHost = null;
            this.fullScan = false;
            this.fragmentSize = 500;
        }
        ForwardingListener proxy;
        // With fragment size 0 there is no proxy, and scan gives the real listener straight to the
        // one request.
        if (this.fragmentSize == 0) {
            proxy = null;
        } else {
            proxy = new ForwardingListener(this, listener);
        }

        this.listenerProxy = proxy;
    }

    /**
     * Flags the current request so that its serialization and send stop early, then cancels the
     * task. The delayed cancelCallback calls onCancelled after 1000 ms unless deliverResult or
     * onCancelled removes it first.
     */
    public void stopScan() {
        if (scanner != null) {
            scanner.cancelled = true;
        }

        handler.postDelayed(cancelCallback, 1000);
        cancel(true);
    }

    protected List scan(ArrayList... params) {
        // Without a config there is no host, so the scan ends with null and the listener gets
        // onScanError.
        if (cloudHost == null) {
            return null;
        }

        ArrayList packages;
        // A list from the caller is copied in full on a full scan, or reduced to its status -1
        // items otherwise. With no list, the installed packages are collected.
        if (params != null && params.length > 0 && params[0] != null) {
            if (fullScan) {
                try {
                    packages = new ArrayList(params[0]);
                } catch (Exception e) {
                    Log.e("Scan", e.getMessage());
                    return null;
                }
            } else {
                packages = filterMalicious(params[0]);
            }
        } else {
            packages = collectInstalledPackages();
        }

        // An empty list is returned without any network calls, so the listener gets onScanComplete
        // with an empty list.
        if (packages.isEmpty()) {
            return packages;
        } else if (this.isCancelled()) {
            return null;
        } else {
            // 300000 ms is five minutes.
            handler.postDelayed(timeoutCallback, 300000L);
            // Slot 0 gets bytes sent and slot 1 bytes received, summed over every request in this
            // scan.
            int[] transferBytes = new int[2];
            // Registration happens first; any non-zero code from it aborts the scan with null.
            if (DeviceInfo.getDeviceToken(context) == null) {
                int deviceInfoResult = new DeviceInfoRequest(this.context).send(cloudHost, transferBytes);
                if (deviceInfoResult != 0) {
                    return null;
                }

                if (isCancelled()) {
                    return null;
                }
            }

            int result = 0;

            if (fragmentSize > 0) {
                // Ceiling division: 1201 packages with size 500 give (1201 + 499) / 500 = 3
                // fragments, covering 0–500, 500–1000 and 1000–1201.
                int totalFragments = (packages.size() + fragmentSize - 1) / fragmentSize;

                for (int i = 0; i < totalFragments; i++) {
                    int offset = fragmentSize * i;
                    int endIndex = Math.min(offset + fragmentSize, packages.size());
                    // subList is a view, so merges done per fragment update the items in packages,
                    // which is the list returned.
                    List fragment = packages.subList(offset, endIndex);
                    scanner = new PackageUploadRequest(this.context, fragment, listenerProxy);
                    result = scanner.send(cloudHost, transferBytes);
                    // The first fragment that fails stops the loop. Earlier merges stay applied,
                    // but the scan returns null.
                    if (result != 0) {
                        break;
                    }
                }
            } else {
                scanner = new PackageUploadRequest(this.context, packages, listener);
                result = scanner.send(cloudHost, transferBytes);
            }

            // Cleared so that a later stopScan does not flag a finished request.
            scanner = null;
            handler.removeCallbacks(timeoutCallback);
            // Publishes the totals in static fields of EngineService.
            EngineService.bytesSent = transferBytes[0];
            EngineService.bytesReceived = transferBytes[1];

            if (isCancelled()) {
                return null;
            } else if (result == 0) {
                // The sample pass runs only after every upload succeeded, and it uses a freshly
                // loaded config.
                IniProperties cloudScanConfig = AppConfig.loadConfig(context);
                CloudQueryClient queryClient = new CloudQueryClient(this.context, cloudScanConfig);
                queryClient.processResults(packages);
                return packages;
            } else {
                return null;
            }
        }
    }

    private ArrayList collectInstalledPackages() {
        ArrayList results = new ArrayList();
        PackageManager pm = context.getPackageManager();
        // Flag 64 is PackageManager.GET_SIGNATURES, so signature data is included for each
        // package.
        List packages = pm.getInstalledPackages(64);

        if (packages != null) {
            ScanHelper helper = new ScanHelper(context);
            helper.open();

            for (Object pkgObj : packages) {
                PackageInfo pkgInfo = (PackageInfo) pkgObj;
                if (isCancelled()) {
                    break;
                }

                ScanResult scanResult = new ScanResult(pm, pkgInfo);
                // A package with no cached entry gets status -1, the same value filterMalicious
                // keeps.
                if (!helper.loadCached(scanResult)) {
                    scanResult.status = -1;
                }

                if (fullScan || scanResult.status == -1) {
                    results.add(scanResult);
                }
            }

            helper.close();
        }

        // Called on the background thread, and with a partial list if the task was cancelled
        // during the loop.
        this.listener.onPackagesCollected(results);
        return results;
    }

    /**
     * Keeps only items with status -1, whatever they were flagged as before.
     */
    private ArrayList filterMalicious(ArrayList items) {
        ArrayList malicious = new ArrayList(items.size());

        for (Object itemObj : items) {
            ScanResult result = (ScanResult) itemObj;
            if (result.status == -1) {
                malicious.add(result);
            }
        }

        return malicious;
    }

    /**
     * Runs on the main thread after scan. A null result, from any failure path, becomes
     * onScanError("ERROR").
     */
    protected void deliverResult(List results) {
        handler.removeCallbacks(timeoutCallback);
        handler.removeCallbacks(cancelCallback);

        if (results != null) {
            listener.onScanComplete(results);
        } else {
            listener.onScanError("ERROR");
        }
    }

    @Override
    protected void onCancelled() {
        handler.removeCallbacks(timeoutCallback);
        handler.removeCallbacks(cancelCallback);

        // A timeout is reported as completion with null results; a user stop is reported as a
        // cancellation.
        if (timedOut) {
            listener.onScanComplete(null);
        } else {
            listener.onScanCancelled();
        }
    }
}
