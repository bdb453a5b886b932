/*
 * Handles the PC's security scan commands. It binds the scan engine service at construction,
 * answers the last-scan-time and cancel requests directly, and for a scan request sends STARTING
 * and registers QuickScanCallback. From there the callbacks drive the work: file progress comes
 * back through sendScanProgress, and an optional cloud step goes through startCloudScan and
 * CloudScanCallback. finishScan then sorts the results into type lists, sends the final status
 * with package blocks, and writes a scan log entry. The package-visible fields are state shared
 * with those callbacks, and a scan request does nothing beyond STARTING until the service has
 * connected.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageParser;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;

import com.qihoo360.mobilesafe.pcdaemon.AppSecurityPermissions;
import com.qihoo360.mobilesafe.pcdaemon.DaemonException;
import com.qihoo360.mobilesafe.scanner.service.EngineService;
import com.qihoo360.mobilesafe.service.PackageInstallationMonitorService;
import com.qihoo360.mobilesafe.service.UpdateService;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;

/**
 * Security center
 */
public class SecurityCmdHandler extends BaseCmdHandler {

    private static final String TAG = "SecurityCmdHandle";

    /**
     * Set by ScanServiceConnection once the bound service connects, and null until then.
     * startQuickScan and collectScanResults skip their service calls while it is null.
     */
    IEngineService scanService = null;
    ServiceConnection serviceConnection = new ScanServiceConnection(this);

    /**
     * Created on the constructing thread, so the task that delayedCloudScan posts runs on that
     * thread's looper.
     */
    Handler handler = new Handler();

    private ScanCallbackStub quickScanCallback = null;
    ScanCallbackStub appScanCallback = null;
    private CloudScanCallbackStub cloudScanCallback = null;

    boolean isFullScan = false;
    /**
     * Also set to true by the callbacks' onFinished methods. It decides whether reportScanLog
     * re-collects results and logs a cancel entry.
     */
    boolean isCancelled = false;
    int baseServiceCount = 0;
    /**
     * Running-service count plus twice the files scanned, written by QuickScanCallback and sent
     * with a safe finish.
     */
    int progress = 0;

    private int scanResultCount;

    /**
     * Appended to per file by sendScanProgress, replaced by the callbacks with the service's
     * lists, and handed to scanPackages for the cloud step.
     */
    List scanResults = null;
    /**
     * Per-type result lists, split into untrusted and trusted and rebuilt by collectScanResults;
     * orderedResults joins them for the final report.
     */
    private final List typeKResults = new LinkedList();
    private final List typeKTrustedResults = new LinkedList();
    private final List typeLResults = new LinkedList();
    private final List typeLTrustedResults = new LinkedList();
    private final List typeMResults = new LinkedList();
    private final List typeMTrustedResults = new LinkedList();
    private final List orderedResults = new LinkedList();

    Context context;

    /**
     * Requests an auto-create binding; scanService is only usable after ScanServiceConnection
     * receives the binder.
     */
    public SecurityCmdHandler(Context context) {
        super(context);
        this.context = context;

        /* Bind scanService */
        FileUtils.bindService(context, EngineService.class, null, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void init() {
        // Calls start, stop and reset on the engine, unbinds the connection and empties every
        // result list; the scanService field keeps its last value.
        pauseScan();
        resumeScan();
        stopScanService();
        FileUtils.unbindService(TAG, context, serviceConnection);
        clearAllResults();
    }

    /**
     * Case-insensitive, as handleSecurityCmd is.
     */
    public boolean isSecurityCmd(String cmd) {
        if ("CMD_SECURITY_SCAN_LASTTIME".equalsIgnoreCase(cmd) || "CMD_SECURITY_SCAN".equalsIgnoreCase(cmd)
                || "CMD_SECURITY_SCAN_CANCEL".equalsIgnoreCase(cmd)) {
            return true;
        }
        return false;
    }

    public Pdu handleSecurityCmd(Pdu req, PduSession sock) {
        Pdu result = null;

        switch (req.type) {
            case 1:
                String cmd = req.getCommand();
                if ("CMD_SECURITY_SCAN_LASTTIME".equalsIgnoreCase(cmd)) {
                    // String literals are interned, so each lock is shared with any code in the
                    // process that synchronizes on the same literal, and it only serializes calls
                    // of the same command.
                    synchronized ("CMD_SECURITY_SCAN_LASTTIME") {
                        result = getLastScanTimeResponse(req, sock);
                    }
                } else if ("CMD_SECURITY_SCAN".equalsIgnoreCase(cmd)) {
                    synchronized ("CMD_SECURITY_SCAN") {
                        result = startSecurityScan(req, sock);
                    }
                } else if ("CMD_SECURITY_SCAN_CANCEL".equalsIgnoreCase(cmd)) {
                    synchronized ("CMD_SECURITY_SCAN_CANCEL") {
                        result = cancelSecurityScan(req, sock);
                    }
                } else {
                    // Unknown commands, like PDU types other than 1, throw
                    // UnsupportedOperationException rather than returning an error PDU.
                    throw new UnsupportedOperationException("This cmd not be supported");
                }
                break;
            default:
                throw new UnsupportedOperationException("This cmd not be supported");
        }

        // Null for a scan request that started, since its replies go out through sock.
        return result;
    }

    private Pdu getLastScanTimeResponse(Pdu req, PduSession sock) {
        Pdu result;
        // finishScan writes this time; the default 0 means no scan has finished yet, which gives
        // ERR_FAILED.
        long time = TrafficPrefs.getLongPref(context, "last_scan_time", 0L);
        if (time > 0) {
            result = new TextPdu("RET_SECURITY_SCAN_LASTTIME:OK:" + time);
        } else {
            result = new TextPdu("RET_SECURITY_SCAN_LASTTIME:ERR_FAILED:");
        }
        return result;
    }

    // CMD_SECURITY_SCAN
    // ARG: ScanType, QueryType
    // RET_SECURITY_SCAN:STARTING:
    // RET_SECURITY_SCAN:PROGRESS:STEP:PERCENT:DESC64
    // RET_SECURITY_SCAN:PROGRESS:3
    // BEGIN:PROGRESS_SCAN_INFO ... END:PROGRESS_SCAN_INFO
    // RET_SECURITY_SCAN:FINISHED:OK:safe64:progress
    // RET_SECURITY_SCAN:FINISHED:OK:MALWARE:desc64
    // BEGIN:PKG_ID_INFO ...END:PKG_ID_INFO
    private Pdu startSecurityScan(Pdu req, PduSession sock) {
        Pdu result = null;

        try {
            int scanType = 1;
            final String[] args = req.getArgs();
            // A missing argument leaves scanType at 1; only a value of 2 selects a full scan.
            if (args != null) {
                if (args.length > 0) {
                    scanType = FileUtils.parseInt(args[0], 1);
                }

                int queryType = 1;
                if (args.length > 1) {
                    queryType = FileUtils.parseInt(args[1], 1);
                }
            }

            // Set on every scan request, so a later quick scan on this handler does not take the
            // full-scan paths.
            isFullScan = scanType == 2; // full scan

            // Any exception from here on becomes an ERR_FAILED reply carrying its message.
            sock.send(TextPdu.fromUtf8("RET_SECURITY_SCAN:STARTING:"));

            startQuickScan(req, sock);
        } catch (Exception e) {
            FileUtils.logError(TAG, "doSecurityScan", e);
            result = new TextPdu("RET_SECURITY_SCAN:ERR_FAILED:" + e.getMessage());
        }

        return result;
    }

    private Pdu cancelSecurityScan(Pdu req, PduSession sock) {
        // Marked cancelled first, so reportScanLog re-collects the results from the service, logs
        // a cancel entry and then clears the flag.
        isCancelled = true;
        pauseScan();
        resumeScan();
        stopScanService();
        reportScanLog();
        return new TextPdu("RET_SECURITY_SCAN_CANCEL:OK:");
    }

    /**
     * Calls the service's start and swallows any exception, including the NullPointerException of
     * an unconnected service.
     */
    final void pauseScan() {
        try {
            scanService.start();
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Calls the service's stop, swallowing any exception the same way.
     */
    final void resumeScan() {
        try {
            scanService.stop();
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Resets the service; unlike the two methods above, it logs the exception.
     */
    private void stopScanService() {
        try {
            scanService.reset();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    private void startQuickScan(Pdu request, PduSession sock) {
        Intent updateService = new Intent(context, UpdateService.class);
        context.stopService(updateService);
        context.stopService(new Intent(context, PackageInstallationMonitorService.class));
        // Cleared for the new scan, so a flag left by an earlier onFinished does not carry over.
        isCancelled = false;

        // Counted once per handler and reused by later scans, unless that count was 0;
        // getRunningServices caps it at 512.
        if (baseServiceCount == 0) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            baseServiceCount = activityManager.getRunningServices(512).size();
        }

        // Starts each scan with an empty list for sendScanProgress to append to.
        if (scanResults == null) {
            scanResults = new LinkedList();
        } else {
            scanResults.clear();
        }

        // With no connected service nothing is registered, and the PC receives only STARTING for
        // this request.
        if (scanService != null) {
            try {
                quickScanCallback = new QuickScanCallback(this, request, sock);
                scanService.registerCallback(quickScanCallback);
                FileUtils.log(TAG, "startQuickScan beginScanAllApp");
            } catch (RemoteException e) {
                Log.e(TAG, "", e);
            }
        }
    }

    final void startCloudScan(Pdu request, PduSession sock) {
        boolean ready = true;
        try {
            // ready defaults to true, so a failing isReady call still leads to a reset.
            ready = scanService.isReady();
        } catch (Exception e1) {
            // donothing
        }
        if (ready) {
            try {
                scanService.reset();
            } catch (Exception e) {
                // do nothing
            }
        }

        try {
            cloudScanCallback = new CloudScanCallback(this, request, sock);
            // Sends the held results to the cloud check, whose CloudScanCallback finishes the
            // scan. A RemoteException is only logged, and the progress message below is still
            // sent.
            scanService.scanPackages(scanResults, cloudScanCallback);
        } catch (RemoteException e) {
            Log.e(TAG, "", e);
        }

        // report intermediate progress to PC
        try {
            String descText = context.getString(R.string.security_scanning_cloud);
            String desc64 = new String(Base64.encodeBase64(descText.getBytes("utf-8")), "utf-8");

            // A closed socket resets the service; the error is otherwise dropped.
            if (!sock.send(TextPdu.fromUtf8("RET_SECURITY_SCAN:PROGRESS:2:100:" + desc64))) {
                throw new DaemonException("The socket is closed by client");
            }
        } catch (Exception e) {
            // ignore this error
            try {
                stopScanService();
            } catch (Exception e1) {
                // do nothing now
            }
        }
    }

    /**
     * Sends the same cloud progress message as startCloudScan but starts no cloud check. After
     * 1500 ms, DelayedCloudScanTask calls finishScan with the results already held.
     */
    final void delayedCloudScan(Pdu request, PduSession sock) {
        // report intermediate progress to PC
        try {
            String descText = context.getString(R.string.security_scanning_cloud);
            String desc64 = new String(Base64.encodeBase64(descText.getBytes("utf-8")), "utf-8");

            if (!sock.send(TextPdu.fromUtf8("RET_SECURITY_SCAN:PROGRESS:2:100:" + desc64))) {
                throw new DaemonException("The socket is closed by client");
            }
        } catch (Exception e) {
            // ignore this error
            try {
                stopScanService();
            } catch (Exception e1) {
                // do nothing now
            }
        }

        handler.postDelayed(new DelayedCloudScanTask(this, request, sock), 1500);
    }

    void sendScanProgress(ScanResult scanResult, PduSession sock) throws UnsupportedEncodingException {
        // With scanResults null, the result is neither kept nor sent.
        if (scanResults != null) {
            scanResults.add(scanResult);

            String infoText = buildProgressInfo(scanResult);
            // A failed send throws DaemonException to QuickScanCallback, which then calls
            // pauseScan and unregisters.
            if (!sock.send(new StreamPdu("RET_SECURITY_SCAN:PROGRESS:3", new ByteArrayInputStream(infoText.getBytes("utf-8"))))) {
                throw new DaemonException("The socket is closed by client");
            }
        }
    }

    final void finishScan(Pdu request, PduSession sock) {
        // Stored before anything is sent, so getLastScanTimeResponse reports this time even when
        // the socket is closed.
        TrafficPrefs.putLongPref(context, "last_scan_time", System.currentTimeMillis());

        // Counts all six lists, trusted ones included, after sorting the service's results.
        scanResultCount = collectScanResults(scanResults);
        try {
            if (scanResultCount > 0) {
                // The danger count covers types K and L, trusted or not; only when it is 0 does
                // the message report the type M count instead. Example: 2 K and 1 trusted M give a
                // danger count of 2, and all three items are sent as PKG_ID_INFO blocks in
                // orderedResults order.
                int dangerResultCount = typeKResults.size() + typeLResults.size() + typeKTrustedResults.size() + typeLTrustedResults.size();
                String resultStatus;

                if (dangerResultCount > 0) {
                    String resultText = context.getString(R.string.security_scaned_danger_for_daemon, dangerResultCount);
                    resultStatus = "RET_SECURITY_SCAN:FINISHED:OK:MALWARE:" + new String(Base64.encodeBase64(resultText.getBytes("utf-8")), "utf-8");
                } else {
                    int countM = typeMResults.size() + typeMTrustedResults.size();
                    String resultText = context.getString(R.string.security_scaned_warn, countM);
                    resultStatus = "RET_SECURITY_SCAN:FINISHED:OK:MALWARE:" + new String(Base64.encodeBase64(resultText.getBytes("utf-8")), "utf-8");
                }

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < orderedResults.size(); i++) {
                    ScanResult scanResult = (ScanResult) orderedResults.get(i);
                    sb.append(buildPkgIdInfo(scanResult));
                }

                String infoText = sb.toString();
                // The status line and all package blocks go out as one stream PDU.
                if (!sock.send(new StreamPdu(resultStatus, new ByteArrayInputStream(infoText.getBytes("utf-8"))))) {
                    throw new DaemonException("The socket is closed by client");
                }
            } else {
                String resultText = context.getString(R.string.security_scaned_safe);
                // With no results, the safe reply carries the progress field built by
                // QuickScanCallback and sends no package blocks.
                String resultStatus = "RET_SECURITY_SCAN:FINISHED:OK:" + new String(Base64.encodeBase64(resultText.getBytes("utf-8")), "utf-8") + ":" + progress;
                if (!sock.send(TextPdu.fromUtf8(resultStatus))) {
                    throw new DaemonException("The socket is closed by client");
                }
            }
        } catch (Exception e) {
            // ignore
        }
        // Send and encoding failures are dropped above, so the log entry is written either way.
        reportScanLog();
    }

    /**
     * Asks the service for results, passing true for a quick scan and false for a full one, and
     * sorts them by type and trust into the six lists; an item of none of the three types is left
     * out. The fetched list replaces only the parameter, so the scanResults field stays as it was.
     * Without a service and without results, the lists keep their contents and the old count is
     * returned.
     */
    private int collectScanResults(List scanResults) {
        if (scanService != null) {
            try {
                scanResults = scanService.getResults(!isFullScan);
            } catch (RemoteException e) {
                Log.e(TAG, "", e);
            }
        }

        if (scanResults != null) {
            clearResultLists();

            for (Object obj : scanResults) {
                ScanResult info = (ScanResult) obj;

                // M is tested before L and K, so an item reporting several types lands in the M
                // lists.
                if (info.isTypeM()) {
                    if (isTrustedResult(info)) {
                        typeMTrustedResults.add(info);
                    } else {
                        typeMResults.add(info);
                    }
                } else if (info.isTypeL()) {
                    if (isTrustedResult(info)) {
                        typeLTrustedResults.add(info);
                    } else {
                        typeLResults.add(info);
                    }
                } else if (info.isTypeK()) {
                    if (isTrustedResult(info)) {
                        typeKTrustedResults.add(info);
                    } else {
                        typeKResults.add(info);
                    }
                }
            }

            // Untrusted K, L and M come first, then trusted K, L and M; finishScan writes the
            // package blocks in this order.
            orderedResults.addAll(typeKResults);
            orderedResults.addAll(typeLResults);
            orderedResults.addAll(typeMResults);
            orderedResults.addAll(typeKTrustedResults);
            orderedResults.addAll(typeLTrustedResults);
            orderedResults.addAll(typeMTrustedResults);
        }

        return orderedResults.size();
    }

    private boolean isTrustedResult(ScanResult scanResult) {
        return scanResult.isTrusted();
    }

    private void clearResultLists() {
        if (orderedResults != null) {
            orderedResults.clear();
        }
        if (typeMTrustedResults != null) {
            typeMTrustedResults.clear();
        }
        if (typeMResults != null) {
            typeMResults.clear();
        }
        if (typeLTrustedResults != null) {
            typeLTrustedResults.clear();
        }
        if (typeLResults != null) {
            typeLResults.clear();
        }
        if (typeKTrustedResults != null) {
            typeKTrustedResults.clear();
        }
        if (typeKResults != null) {
            typeKResults.clear();
        }
    }

    private void clearAllResults() {
        if (scanResults != null) {
            scanResults.clear();
        }
        clearResultLists();
    }

    private void reportScanLog() {
        // When cancelled, the lists are first rebuilt from the service, since cancelSecurityScan
        // calls this method without finishScan.
        if (isCancelled) {
            collectScanResults(scanResults);
        }

        // This local count shadows the progress field; it is the number of held results, not the
        // service-based progress.
        int progress = scanResults == null ? 0 : scanResults.size();
        int countK = typeKResults.size();
        int countL = typeLResults.size();
        int countM = typeMResults.size();
        int countTrustedK = typeKTrustedResults.size();
        int countTrustedL = typeLTrustedResults.size();
        int countTrustedM = typeMTrustedResults.size();
        int totalK = countK + countTrustedK;
        int totalL = countL + countTrustedL;
        int totalM = countM + countTrustedM;
        // Safe means no K or L items, trusted or not; M items only switch the status text to
        // unclean. Example: a full scan, not cancelled, with 0 K, 0 L and 2 M logs level 0 with
        // the full-scan-done title and the unclean text.
        boolean safe = totalK == 0 && totalL == 0;
        String message = SecurityLog.formatCounts(context, progress, totalK, totalL, totalM);
        String unclean = context.getString(R.string.security_log_unclean);
        String safeMsg = context.getString(R.string.security_log_safe);

        if (!isCancelled) {
            // safe
            if (safe) {
                if (isFullScan) {
                    if (totalM == 0) {
                        SecurityLog.addLog(context, 0, context.getString(R.string.security_log_fullscan_done), message, safeMsg);
                    } else {
                        SecurityLog.addLog(context, 0, context.getString(R.string.security_log_fullscan_done), message, unclean);
                    }
                } else {
                    if (totalM == 0) {
                        SecurityLog.addLog(context, 0, context.getString(R.string.security_log_quickscan_done), message, safeMsg);
                    } else {
                        SecurityLog.addLog(context, 0, context.getString(R.string.security_log_quickscan_done), message, unclean);
                    }
                }
            // not safe
            } else {
                // Any K or L item logs level 1 with the unclean text, whatever the M count.
                if (isFullScan) {
                    SecurityLog.addLog(context, 1, context.getString(R.string.security_log_fullscan_found), message, unclean);
                } else {
                    SecurityLog.addLog(context, 1, context.getString(R.string.security_log_quickscan_found), message, unclean);
                }
            }
        } else {
            // safe
            if (safe) {
                if (isFullScan) {
                    if (totalM == 0) {
                        SecurityLog.addLog(context, 0, context.getString(R.string.security_log_fullscan_cancel), message, safeMsg);
                    } else {
                        SecurityLog.addLog(context, 0, context.getString(R.string.security_log_fullscan_cancel), message, unclean);
                    }
                } else {
                    if (totalM == 0) {
                        SecurityLog.addLog(context, 0, context.getString(R.string.security_log_quickscan_cancel), message, safeMsg);
                    } else {
                        SecurityLog.addLog(context, 0, context.getString(R.string.security_log_quickscan_cancel), message, unclean);
                    }
                }
            // not safe
            } else {
                if (isFullScan) {
                    SecurityLog.addLog(context, 1, context.getString(R.string.security_log_fullscan_cancel_found), message, unclean);
                } else {
                    SecurityLog.addLog(context, 1, context.getString(R.string.security_log_quickscan_cancel_found), message, unclean);
                }
            }

            // Reset here, so the next report is not taken as a cancelled scan.
            isCancelled = false;
        }
    }

    /**
     * HashMap iteration order is unspecified, so the line order inside the block is not fixed.
     * Title and path are written as plain text here, with line breaks in the title turned into
     * spaces, while buildPkgIdInfo encodes the title in Base64.
     */
    private String buildProgressInfo(ScanResult info) {
        HashMap map = new HashMap();
        map.put("PACKAGENAME", info.packageName == null ? "" : info.packageName);
        map.put("VERSIONCODE", info.versionCode);
        map.put("TITLE", info.label == null ? "" : info.label.replace('\r', ' ').replace('\n', ' '));
        map.put("PHYSICALPATHFILESTRING", info.filePath == null ? "" : info.filePath);
        map.put("ISINSTALLEDAPK", info.installed);

        // M is checked first, so the type number is 3 for M, 2 for L, 1 for K and 0 otherwise.
        int type = 0;
        if (info.isTypeM()) {
            type = 3;
        } else if (info.isTypeL()) {
            type = 2;
        } else if (info.isTypeK()) {
            type = 1;
        }
        map.put("TYPE", type);

        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:PROGRESS_SCAN_INFO\r\n");

        for (Object obj : map.keySet()) {
            String key = (String) obj;
            sb.append(key.toUpperCase(Locale.US)).append(":").append(map.get(key)).append("\r\n");;
        }

        sb.append("END:PROGRESS_SCAN_INFO\r\n");
        return sb.toString();
    }

    /**
     * Fills the map inside one try, so the first exception stops the filling and only the keys put
     * so far are written. For example, a null filePath throws at SIZE, leaving TYPE, PACKAGENAME,
     * TITLE, PHYSICALPATHFILESTRING, VERSIONCODE and VERSIONNAME. TITLE, BRIEF, DESC and
     * PERMISSION are Base64 text.
     */
    private String buildPkgIdInfo(ScanResult info) {
        HashMap map = new HashMap();
        try {
            int type = 0;
            if (info.isTypeM()) {
                type = 3;
            } else if (info.isTypeL()) {
                type = 2;
            } else if (info.isTypeK()) {
                type = 1;
            }
            map.put("TYPE", type);

            map.put("PACKAGENAME", info.packageName == null ? "" : info.packageName);
            String title = info.label == null ? "" : info.label;
            map.put("TITLE", new String(Base64.encodeBase64(title.getBytes("utf-8")), "utf-8"));
            map.put("PHYSICALPATHFILESTRING", info.filePath == null ? "" : info.filePath);
            map.put("VERSIONCODE", info.versionCode);
            map.put("VERSIONNAME", info.versionName);
            map.put("SIZE", FileUtils.formatSize(new File(info.filePath).length()));
            map.put("ISINSTALLEDAPK", info.installed);
            map.put("ISSYSTEM", info.isTrusted());
            map.put("BRIEF", new String(Base64.encodeBase64(info.description.getBytes("utf-8")), "utf-8"));

            String desc = SecurityApkUtil.describeActions(context, info.actionMask);
            desc = desc == null ? "" : desc;
            map.put("DESC", new String(Base64.encodeBase64(desc.getBytes("utf-8")), "utf-8"));

            // Installed packages are looked up by package name, and others are parsed from their
            // APK file; a parse that returns null gives an empty PERMISSION.
            if (info.installed) {
                AppSecurityPermissions p = new AppSecurityPermissions(context, info.packageName);
                if (p.getPermissionCount() > 0) {
                    map.put("PERMISSION", new String(Base64.encodeBase64(p.getPermissionText().getBytes("utf-8")), "utf-8"));
                } else {
                    map.put("PERMISSION", "");
                }
            } else {
                PackageParser pp = new PackageParser();
                DisplayMetrics metrics = new DisplayMetrics();
                metrics.setToDefaults();
                final PackageParser.Package pkg = pp.parsePackage(new File(info.filePath), 0);
                if (pkg == null) {
                    map.put("PERMISSION", "");
                } else {
                    AppSecurityPermissions p = new AppSecurityPermissions(context, pkg);
                    if (p.getPermissionCount() > 0) {
                        map.put("PERMISSION", new String(Base64.encodeBase64(p.getPermissionText().getBytes("utf-8")), "utf-8"));
                    } else {
                        map.put("PERMISSION", "");
                    }
                }
            }
        } catch (Exception e) {
            // do nothing now
        }

        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:PKG_ID_INFO\r\n");

        for (Object obj : map.keySet()) {
            String key = (String) obj;
            sb.append(key.toUpperCase(Locale.US)).append(":").append(map.get(key)).append("\r\n");;
        }

        sb.append("END:PKG_ID_INFO\r\n");
        return sb.toString();
    }

}
