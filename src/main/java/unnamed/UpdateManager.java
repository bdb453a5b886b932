/*
 * Runs the whole update cycle and reports it by broadcast and notification. startUpdate launches
 * CheckUpdateTask, and onFileListReady then either starts DownloadUpdateTask or goes straight to
 * onUpdateFinished. onUpdateFinished reloads changed data files, saves a timestamp and decides
 * whether to offer, download or skip a newer APK. The checkTask, upgradeTask and downloadTask
 * fields are non-null while their task is active, and each start method refuses to run twice by
 * checking them. Package-visible fields are shared with the scan callback, service connection and
 * upload runnable, which drive the cloud scan and file upload paths.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.env.PadSafeApplication;
import com.qihoo360.mobilesafe.scanner.service.EngineService;
import com.qihoo360.mobilesafe.service.UpdateService;
import com.qihoo360.mobilesafe.support.NativeManager;
import com.qihoo360.mobilesafe.update.UpdateScreen;
import com.qihoo360.mobilesafe.updatev3.model.DeleteFileInfo;
import com.qihoo360.mobilesafe.updatev3.model.DownloadFileInfo;
import com.qihoo360.mobilesafe.updatev3.model.DownloadPackageInfo;
import com.qihoo360.mobilesafe.updatev3.model.UpiniParsedResult;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class UpdateManager {

    /**
     * 下载状态
     */
    public static volatile int progress = 0;

    /**
     * Read directly by the callback, connection and upload classes through their owner field.
     */
    final Context context;

    private final NotificationManager notificationManager;
    private final Notification notification;
    /**
     * Backs getConfig/setConfig and all the URL and SysUpdate lookups below.
     */
    private final ConfigReader configStore;
    private final UpdateNotifier notifier;

    /**
     * Cached lazily by getUpdateDir. It stays null when the directory cannot be created, so the
     * next call tries again.
     */
    private String updateDir = null;
    /**
     * Cleared in onFileListReady. isIdle treats the three task fields together as the busy state.
     */
    private CheckUpdateTask checkTask = null;
    /**
     * Guard for startUpgrade, cleared in onAppDownloaded.
     */
    private DownloadTask upgradeTask = null;
    /**
     * Set by startUpdate/startUpgrade and cleared only in stopUpdateService. A second startUpdate
     * is rejected until then.
     */
    private boolean updating = false;
    /**
     * Hides notifier status updates and is copied into each broadcast as "silent_update".
     */
    private boolean silent = false;
    /**
     * Replayed by resendLastBroadcast when a start method is called twice. notifyStatus clears it
     * so plain status broadcasts are never replayed.
     */
    private Intent lastIntent = null;

    private String externalDir = null;
    private String cacheDir = null;
    private String filesDir = null;

    /**
     * Despite the name, holds the summed sizes of all download-list entries, computed in
     * onFileListReady before the download starts.
     */
    private long downloadedBytes = 0L;

    /**
     * 下载任务
     */
    private DownloadUpdateTask downloadTask = null;

    //=======================  需要下载、删除和上传的文件列表 ===========================
    private ArrayList downloadList;
    /**
     * Read by deleteFiles. It is replaced by reference through setDeleteList.
     */
    private ArrayList deleteList;
    /**
     * Package-visible so UploadRunnable can iterate it on its own thread.
     */
    ArrayList uploadList;

    /**
     * Static, so it is shared across instances. UploadRunnable holds it true for its run, and
     * startUpload does nothing while it is set.
     */
    static boolean uploading = false;

    //=================================================================================================

    public UpdateManager(Context context) {

        this.context = context;
        notifier = new UpdateNotifier(context);

        notificationManager = //
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();

        configStore = new ConfigReader(context);

        // Resolves the cache, external and files directories once; the path helpers then return
        // these cached strings.
        initDirs(context);
    }

    public void startUpdate(boolean silent) {
        // Recorded even when a run is already going, so a repeated call can change the silent mode
        // of the run in progress.
        this.silent = silent;
        if (!updating) {
            updating = true;
            cancelNotification();
            // The check time is stored before the task runs, so it is recorded even if the check
            // later fails.
            TrafficPrefs.putStringPref(context, "last_checkupdate_time", String.valueOf(System.currentTimeMillis()));
            checkTask = new CheckUpdateTask(this);
            checkTask.execute();
        } else {
            FileUtils.log("UpdateManager", "Already started updating!", Log.ERROR);
            // A duplicate call only re-sends the last broadcast, which lets a late listener catch
            // up with the current state.
            resendLastBroadcast();
        }
    }

    public void startUpgrade() {
        // updating is only set here, not tested; the real guard against a second download is
        // upgradeTask.
        if (!updating) {
            updating = true;
        }
        if (null == upgradeTask) {
            cancelNotification();
            // Takes the version from config or, failing that, from the extracted update package.
            // An empty result means no check has supplied one yet.
            String version = loadLocalUpdateVersion();
            if (!TextUtils.isEmpty(version)) {
                // The APK is written under external storage, so nothing starts without mounted
                // media, and no error is broadcast in that case.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File file = getApkFile(version);
                    String fileName = file.getAbsolutePath();
                    upgradeTask = new DownloadTask(this, fileName);
                    upgradeTask.execute();
                } else {
                    FileUtils.log("UpdateManager", "SD not avail for downloading", Log.ERROR);
                }
            } else {
                FileUtils.log("UpdateManager", "Call beginUpdate() before calling beginUpgradeApp()!", //
                        Log.ERROR);
                // Reported as code 6 through notifyError, which also stops the update service.
                final UpdateException err =
                        new AppUpgradeTask(this, context, //
                                "");
                notifyError(err);
            }
        } else {
            FileUtils.log("UpdateManager", "Already started upgrading!", Log.ERROR);
            resendLastBroadcast();
        }
    }

    public void stopTasks(boolean cancel) {
        // The task fields are left set here, so isIdle keeps reporting a task after cancellation.
        // notifier.reset runs whether or not anything is cancelled.
        if (cancel) {
            if (null != checkTask)
                checkTask.cancel(true);
            if (null != upgradeTask)
                upgradeTask.cancel(true);
            if (null != downloadTask) {
                downloadTask.cancel(true);
            }
        }
        notifier.reset();
    }

    public boolean isIdle() {
        return null == checkTask && null == upgradeTask && null == downloadTask;
    }

    public void updateNotification(int mobileMode) {
        // Updates the status only for a visible, non-silent run that still has a task active.
        if (updating && !isIdle() && !silent) {
            notifier.updateStatus(mobileMode);
        }
    }

    /**
     * 合并所有升级时间戳
     */
    public static String getLatestTimestamp(Context context) {
        // Returns the later of the stored preference and the first line of the bundled "timestamp"
        // asset, compared as strings. For example, "123B" beats "123A". If the preference is
        // empty, the asset value is returned as is, which may be null.
        String t1 = TrafficPrefs.getStringPref(context, "current_timestamp");
        String t2 = null;
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(context.getAssets().open("timestamp"));
            t2 = new BufferedReader(isr).readLine();
        } catch (Exception e) {
            FileUtils.log("UpdateManager", "", e);
        } finally {
            if (null != isr) {
                try {
                    isr.close();
                } catch (Exception ignored) {
                }
            }
        }
        String ret = t2;
        if (!TextUtils.isEmpty(t1)) {
            if (TextUtils.isEmpty(t2)) {
                ret = t1;
            } else {
                // The comparison is lexicographic, not numeric: "99" beats "100".
                ret = t1.compareTo(t2) > 0 ? t1 : t2;
            }
        }
        return ret;
    }

    private void saveTimestamp(String timestamp) {
        TrafficPrefs.putStringPref(context, "current_timestamp", timestamp);
    }

    public Context getContext() {
        return context;
    }

    void setConfig(String key, String value) {
        configStore.setValue(key, value);
    }

    public void setConfigEntry(String section, String key, String value) {
        configStore.setSectionValue(section, key, value);
    }

    String getConfig(String key, String defValue) {
        return configStore.getValueOrDefault(key, defValue);
    }

    public ConfigReader getConfigStore() {
        return configStore;
    }

    /**
     * For ids 1–3, joins a base taken from config with a service path from section "update",
     * returning null if either part is missing. Ids 4 and 6 return a single config value, and any
     * other id returns null.
     */
    String getUrl(int urlID) {
        String url = null;
        String service = "";

        switch (urlID) {
            case URL_LIANGZI:
                service = "url";
                url = "http://" + configStore.getValueOrDefault("update", "host");
                break;
            case URL_REGISTER:
                service = "register";
                url = configStore.getValue("UrlUpdate");
                break;
            case URL_CHECK_UPDATE:
                service = "checkupdate";
                url = configStore.getValue("UrlUpdate");
                break;
            case URL_FILE_DOWNLOAD:
                return getUpdateUrl();
            case URL_UPDATE: {
                return configStore.getValueOrDefault("SysUpdate", "url");
            }
            default:
                return null;
        }

        final String serviceUrl = configStore.getValueOrDefault("update", service);
        return null != url && null != serviceUrl ? url + serviceUrl : null;
    }

    /**
     * Creates the "Update" folder under the app's private files on first use and caches its path.
     */
    String getUpdateDir() {
        if (null == updateDir) {
            File file = context.getFileStreamPath("Update");
            if (FileUtils.ensureDir(file)) {
                updateDir = file.getAbsolutePath();
            }
        }
        return updateDir;
    }

    void notifyStatus(int status) {
        // Status codes land in the shared progress field just like real percentages.
        progress = status;

        Intent intent = //
                new Intent("com.qihoo.action.UPDATE_NOTIFY");
        intent.putExtra("update_notify_type", 1);
        context.sendBroadcast(intent);

        // Cleared so a later duplicate start does not replay an outdated progress broadcast.
        lastIntent = null;
        if (notifier.isShowing()) {
            notifier.show(intent);
            notifier.updateProgress(status);
        }
    }

    void notifyProgress(int type, long position, long total) {
        // Integer percentage, and total must be nonzero. For example, 512 of 2048 bytes gives
        // (512*100)/2048 = 25. The multiplication is done in long, so large sizes do not overflow.
        progress = (int) ((position * 100) / total);

        Intent intent = //
                new Intent("com.qihoo.action.UPDATE_NOTIFY");
        intent.putExtra("update_notify_type", type);
        intent.putExtra("progress", position);
        intent.putExtra("total", total);
        context.sendBroadcast(intent);

        // Unlike notifyStatus, progress broadcasts are kept for replay.
        lastIntent = intent;
        if (notifier.isShowing()) {
            notifier.show(intent);
            notifier.updateProgress(progress);
        }
    }

    /**
     * The list is filled by setDownloadList before this runs. An empty or null list skips
     * downloading and finishes at once.
     */
    void onFileListReady() {
        if (hasDownloads()) {
            downloadedBytes = 0L;
            for (
                    Iterator i$ = downloadList.iterator(); //
                    i$.hasNext(); ) {
                DownloadFileInfo fileInfo = (DownloadFileInfo) i$.next();
                downloadedBytes += fileInfo.getSize();
            }
            startDownload();
        } else {
            onUpdateFinished();
        }
        // Cleared after either branch, so during onUpdateFinished the check task still counts as
        // active.
        checkTask = null;
    }

    void onAppDownloaded(String fileName) {
        upgradeTask = null;
        progress = 0;
        if (notifier.isShowing())
            notifier.reset();
        Intent intent = //
                new Intent(Intent.ACTION_VIEW);
        // The APK MIME type makes tapping the notification open the package installer on the
        // downloaded file.
        intent.setDataAndType(//
                Uri.parse("file://" + fileName), //
                "application/vnd.android.package-archive");
        showNotification(
                context.getString(R.string.notify_app_downloaded), //
                context.getString(R.string.notify_click_to_install), //
                R.drawable.update_finished, intent //
                , 0);

        // The broadcast is the type-6 app intent, built from the SysUpdate config at this moment.
        intent = buildAppUpdateIntent();
        context.sendBroadcast(intent);

        lastIntent = intent;
        stopUpdateService();
    }

    final void stopUpdateService() {
        // Stopping the service and clearing updating together allow the next startUpdate to run.
        Intent intent = new Intent();
        intent.setClass(context, UpdateService.class);
        context.stopService(intent);
        updating = false;
    }

    private void resendLastBroadcast() {
        if (null != lastIntent)
            context.sendBroadcast(lastIntent);
    }

    public void notifyError(UpdateException ex) {
        // The broadcast carries type -1 with err_type 2. The code string comes from
        // buildErrorCode, and the intent is kept for replay.
        Intent intent = new Intent("com.qihoo.action.UPDATE_NOTIFY");
        intent.putExtra("update_notify_type", -1);
        intent.putExtra("err_type", 2);
        intent.putExtra("err_details", ex.getDetails());
        intent.putExtra("err_code", buildErrorCode(ex));
        context.sendBroadcast(intent);
        lastIntent = intent;
        if (notifier.isShowing())
            notifier.reset();
        stopUpdateService();
    }

    private void showNotification(//
                                  String title, String summary, int icon, Intent intent, int flags //
    ) {
        notification.icon = icon;
        notification.flags = flags;
        intent.setFlags(0x20000000);
        notification.setLatestEventInfo(context, title, summary, //
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Every notification uses the same NOTIFY_ID, so each one replaces the previous, and
        // cancelNotification removes whichever is shown.
        notificationManager.notify(NOTIFY_ID, notification);
    }

    private void cancelNotification() {
        notificationManager.cancel(NOTIFY_ID);
    }

    private String buildErrorCode(UpdateException ex) {
        StringBuilder sb = new StringBuilder();
        // The code is printed in upper-case hex, so 6 gives "6" and 255 gives "FF".
        sb.append(Integer.toHexString(ex.getCode()).toUpperCase(java.util.Locale.US));
        sb.append(ex.getErrorText()); //
        sb.append(DeviceInfoUtils.getDeviceInfo(context));
        // Inserts a space after the first four characters of the joined text, which must therefore
        // be at least four characters long. The text ends with " Acme".
        sb = new StringBuilder(sb.substring(0, 4)).append(" ").append(sb.substring(4));
        return sb.append(" ").append("Acme").toString();
    }

    //====================================== reference files dir ===================================

    private void initDirs(Context context) {

        File file = new File(context.getCacheDir(), "update_temp");
        // A plain file occupying the name is deleted and replaced by a directory. mkdirs results
        // are not checked.
        if (!file.exists()) {
            file.mkdirs();
        } else if (!file.isDirectory()) {
            file.delete();
            file.mkdirs();
        }
        cacheDir = file.getAbsolutePath();
        // External storage root, where getApkFile places downloaded APKs.
        externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        filesDir = context.getFilesDir().getAbsolutePath();
    }

    public String getUpdateUrl() {
        // The getters below all read keys of config section "updateV3" and return whatever is
        // stored there, possibly null.
        return configStore.getValueOrDefault(
                "updateV3",
                "url");
    }

    public String getIniUrl() {
        return configStore.getValueOrDefault(
                "updateV3",
                "ini");
    }

    public String getMd5Url() {
        return configStore.getValueOrDefault(
                "updateV3",
                "md5");
    }

    public String getZipFileName() {
        return configStore.getValueOrDefault(
                "updateV3",
                "zip");
    }

    public String getPostUrl() {
        return configStore.getValueOrDefault(
                "updateV3",
                "posturl");
    }

    public String getFilesPath() {
        return filesDir;
    }

    public String getCachePath() {
        return cacheDir;
    }

    /**
     * 取得apk文件路径，适用于应用版本升级
     */
    public File getApkFile(String version) {
        // For example, version "3.2.3" gives AcmeGuard_3.2.3.apk in the external storage root.
        String fileName = String.format("AcmeGuard_%s.apk", version);
        return new File(externalDir, fileName);
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public ArrayList getDownloadList() {
        return downloadList;
    }

    /**
     * Lists are stored by reference, so later changes by the caller are seen here.
     */
    public void setDownloadList(ArrayList list) {
        downloadList = list;
    }

    public void setDeleteList(ArrayList list) {
        deleteList = list;
    }

    public void setUploadList(ArrayList list) {
        uploadList = list;
    }

    //============================== items downloading===============================================

    public void startDownload() {
        // Refuses a second download while downloadTask is set and replays the last broadcast
        // instead.
        if (null == downloadTask) {
            downloadTask = new DownloadUpdateTask(this);
            downloadTask.execute();
        } else {
            FileUtils.log("UpdateManager", "Already started downloading update file!", Log.ERROR);
            resendLastBroadcast();
        }
    }

    public void onUpdateFinished() {
        FileUtils.log("UpdateManager", "File update finished.");

        // brief is true whenever the download list was non-empty. It selects the "B" timestamp
        // suffix, the config reload and notify type 2 instead of 3.
        boolean brief = processDownloadedFiles();
        saveUpdateTimestamp(brief);
        saveVersionFlag();
        final String appUpdate = getConfig("SysUpdate", "version");
        boolean newApp = isNewerVersion(appUpdate);
        if (brief) {
            GlobalConfig.getInstance(context).reload(context);//重新加载全局配置
        }
        Intent intent = buildUpdateIntent(brief);
        // Kept for replay even on branches that end up sending nothing.
        lastIntent = intent;
        // With a newer app, a valid downloaded APK is always announced. Otherwise, with the Wi-Fi
        // preference set and network type 1, the download may start silently with no broadcast.
        // Otherwise the announcement depends on the cid check.
        if (newApp) {
            final File file = getApkFile(appUpdate);
            if (isApkValid(file)) {
                showUpgradeNotification(intent, appUpdate);
                context.sendBroadcast(intent);
            } else if (//
                    TrafficPrefs.getBooleanPref(context, "upgrade_app_for_wifi", false) &&
                            NetworkTypeUtils.getNetworkType(context) == 1) {
                if (GlobalConfig.getInstance(context).getCid() != BuildCodes.getVersionCode()
                        || GlobalConfig.getInstance(context).getCid() != BuildCodes.getPatchCode()) {
                    startUpgrade();
                }
            } else if (GlobalConfig.getInstance(context).getCid()
                    != BuildCodes.getPatchCode()) {
                showUpgradeNotification(intent, appUpdate);
                context.sendBroadcast(intent);
            }
        } else {
            context.sendBroadcast(intent);
        }
        // Clearing downloadTask here lets a later startDownload run again.
        downloadTask = null;
        progress = 0;
        if (notifier.isShowing())
            notifier.reset();

        // When a cloud scan starts, the service stays up and CloudScanCallback3.finishScan stops
        // it when the scan ends.
        if (TrafficPrefs.isAutoCloudScan(context)
                && !FileUtils.isBusy(context)) {
            startCloudScan();
        } else if (!cloudScanning) {
            stopUpdateService();
        }
    }


    private void saveUpdateTimestamp(boolean brief) {
        // Appends "B" after file downloads and "A" otherwise, so "123B" is saved unconditionally.
        // "123A" is saved only if it sorts after the latest known timestamp, or if none exists.
        final String timestamp = configStore.getValue("timestamp");
        if (null != timestamp) {
            String joinedTimestamp = timestamp + (brief ? "B" : "A");
            boolean ret = true;
            if (!brief) {
                final String latest = getLatestTimestamp(context);
                if (!TextUtils.isEmpty(latest)) {
                    ret = joinedTimestamp.compareTo(latest) > 0;
                }
            }
            if (ret) {
                saveTimestamp(joinedTimestamp);
            }
        }
    }

    /**
     * Marks the running build as updated under a key such as "updated_3105" for versionCode 3105.
     * If the package lookup fails, it only logs.
     */
    private void saveVersionFlag() {
        try {
            int versionCode =
                    context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionCode;
            String key = String.format("updated_%d", versionCode);
            TrafficPrefs.putBooleanPref(context, key, true);
        } catch (PackageManager.NameNotFoundException e) {
            FileUtils.log("UpdateManager", "", e);
        }
    }

    /**
     * True only when the file exists and its MD5 string equals the configured SysUpdate md5
     * exactly; a missing or empty digest counts as invalid.
     */
    private boolean isApkValid(File file) {
        if (file.exists()) {
            final String fileMd5 = FileUtils.fileMd5(file);
            String md5 = getConfig("SysUpdate", "md5");
            if (!TextUtils.isEmpty(fileMd5) && fileMd5.equals(md5)) {
                return true;
            }
        }
        return false;
    }

    private void showUpgradeNotification(Intent intent, final String appUpdate) {
        // Cloned so the broadcast intent keeps its action and is not retargeted at UpdateScreen.
        Intent duplicate = (Intent) intent.clone();
        duplicate.setClass(context, UpdateScreen.class);
        String title = context.getString(R.string.notify_new_version_avail);
        String text = context.getString(R.string.notify_new_version, appUpdate);
        boolean downloaded = duplicate.getBooleanExtra("update_app_downloaded", false);
        if (downloaded) {
            title = context.getString(R.string.notify_app_downloaded);
            text = context.getString(R.string.notify_click_to_install);
        }
        showNotification(title, text, R.drawable.update_finished, duplicate //
                , 0);
    }


    /**
     * Notify type 6. Like buildUpdateIntent, it stores "app_update" and adds the APK details only
     * when the configured version is newer than APP_VERSION.
     */
    private Intent buildAppUpdateIntent() {
        Intent intent = //
                new Intent("com.qihoo.action.UPDATE_NOTIFY");
        intent.putExtra("update_notify_type", 6);
        intent.putExtra("silent_update", silent);

        final String appVersion = getConfig("SysUpdate", "version");
        boolean isNewApp = isNewerVersion(appVersion);
        if (isNewApp) {
            TrafficPrefs.putStringPref(context, "app_update", appVersion);
            String brief = getConfig("SysUpdate", "description");
            if (brief == null)
                brief = context.getString(R.string.default_upgrade_descr);
            String appSize = getConfig("SysUpdate", "size");
            final File newApk = getApkFile(appVersion);
            boolean loaded = isApkValid(newApk);
            intent.putExtra("update_app_brief", brief);
            intent.putExtra("update_app_version", appVersion);
            intent.putExtra("update_app_size", appSize);
            intent.putExtra("update_app_downloaded", loaded);
            intent.putExtra("update_app_filename", newApk.getAbsolutePath());
        }
        return intent;
    }

    private Intent buildUpdateIntent(boolean brief) {
        Intent intent = //
                new Intent("com.qihoo.action.UPDATE_NOTIFY");
        // Type 2 after files were downloaded, type 3 otherwise.
        intent.putExtra("update_notify_type",
                brief ? 2 : 3);
        intent.putExtra("silent_update", silent);

        final String appVersion = getConfig("SysUpdate", "version");
        boolean isNewApp = isNewerVersion(appVersion);
        if (isNewApp) {
            TrafficPrefs.putStringPref(context, "app_update", appVersion);
            String brief2 = getConfig("SysUpdate", "description");
            if (brief2 == null)
                brief2 = context.getString(R.string.default_upgrade_descr);
            String appSize = getConfig("SysUpdate", "size");
            final File newApk = getApkFile(appVersion);
            boolean loaded = isApkValid(newApk);
            intent.putExtra("update_app_brief", brief2);
            intent.putExtra("update_app_version", appVersion);
            intent.putExtra("update_app_size", appSize);
            intent.putExtra("update_app_downloaded", loaded);
            intent.putExtra("update_app_filename", newApk.getAbsolutePath());
        }
        return intent;
    }

    private boolean processDownloadedFiles() {
        boolean brief = false;
        // Applies each downloaded file's side effect by name. Names not matched are only logged.
        ArrayList arraylist = getDownloadList();
        if (arraylist != null) {
            Iterator iterator =
                    arraylist.iterator();
            DownloadFileInfo info;
            do {
                if (!iterator.hasNext())
                    break;
                info = (DownloadFileInfo) iterator.next();
                String fileName = info.getFileName();
                FileUtils.log("UpdateManager", "Updated file: %s", new Object[]{
                        fileName
                });
                if (fileName.equals("chkw.db")) {
                    FileUtils.log("UpdateManager", "Reload cheat keyword.");
                    KeywordManager.initialize(context);
                    // continue skips the later name checks for this entry.
                    continue;
                }
                if (fileName.equals("sms_web_list.dat")) {
                    KeywordManager.loadSmsWebList(context);
                }
                // Deletes the cached dex and swaps in a fresh loader. A failed load leaves the
                // application's extendLoader null.
                if (fileName.equals("extend.jar")) {
                    File file1 =
                            new File(context.getFilesDir(), "extend.dex");
                    ConfigFileWriter.delete(file1.getAbsolutePath());
                    PadSafeApplication application =
                            (PadSafeApplication) context.getApplicationContext();
                    if (application.extendLoader != null)
                        application.extendLoader.unload();
                    application.extendLoader = new ExtendLoader();
                    if (!application.extendLoader.load(context))
                        application.extendLoader = null;
                } else {
                    if ("app.db".equals(fileName)) {
                        ConfigLoader.load(context);
                    }
                }
            } while (true);
            // Depends only on list size, not on whether any name matched.
            brief = !arraylist.isEmpty();
        }
        return brief;
    }


    /**
     * A null version is never newer. Otherwise the version is compared with the built-in
     * APP_VERSION.
     */
    public boolean isNewerVersion(String appUpdate) {
        if (appUpdate == null)
            return false;
        else
            return compareVersions(appUpdate, APP_VERSION) > 0;
    }

    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long na = versionPart(pa, i);
            long nb = versionPart(pb, i);
            if (na != nb)
                return na > nb ? 1 : -1;
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length)
            return 0L;
        // Non-digits are stripped, so "2b" reads as 2. An empty or too-long digit run reads as 0.
        String digits = parts[i].replaceAll("\\D", "");
        try {
            return digits.isEmpty() ? 0L : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean hasDownloads() {
        boolean ret = false;
        if (downloadList != null && downloadList.size() > 0)
            ret = true;
        return ret;
    }

    public File getLocalFile(String filePath) {
        // Absolute paths are used as given, and relative ones resolve under the files dir, so
        // "data/a.db" becomes filesDir/data/a.db.
        return filePath.startsWith(File.separator) ? new File(filePath) :
                new File(getFilesPath(), filePath);
    }

    public File getCacheFile(String url) {
        // Keeps only the last path segment, so ".../x/y.zip" maps to cacheDir/y.zip. A blank name
        // gives null.
        String name = new File(url).getName();
        return !TextUtils.isEmpty(name) ? //
                new File(getCachePath(), name) : null;
    }

    public void deleteFiles() {
        if (null != deleteList) {
            for (Iterator i$ = deleteList.iterator(); i$.hasNext(); ) {
                DeleteFileInfo dfi = (DeleteFileInfo) i$.next();
                String path = dfi.getPath();
                FileUtils.log("UpdateManager", (new StringBuilder()).
                        append("deleteFile path=").
                        append(path).toString());
                File target = getLocalFile(path);
                // Entries that resolve outside the private files dir are logged and left in place.
                if (isInsideFilesDir(target)) {
                    target.delete();
                } else {
                    FileUtils.log("UpdateManager", "Skip deleting file outside files dir: " + path, Log.ERROR);
                }
            }
        }
    }

    private boolean isInsideFilesDir(File file) {
        try {
            // Canonical paths resolve ".." and links. The trailing separator makes "files2/a" fail
            // the prefix test for base "files", and the base directory itself is also rejected. An
            // IOException counts as outside.
            String base = new File(getFilesPath()).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            FileUtils.log("UpdateManager", "", e);
            return false;
        }
    }

    String buildUploadUrl(String postUrl, String imei, int from, int to, String fileName) {
        StringBuilder sb = new StringBuilder();
        // For example, P, I, 0, 99 and f.dat give
        // "P/sample.php?Imei=I&RangeFrom=0&RangeTo=99&FileName=f.dat", with the values inserted
        // unencoded.
        sb.append(postUrl).append("/sample.php?").append(String.format("Imei=%s&RangeFrom=%d&RangeTo=%d&FileName=%s", imei, from, to, fileName));
        return sb.toString();
    }

    public void startUpload() {
        // Does nothing while an upload thread holds the flag, or when there is nothing to upload.
        if (!uploading && uploadList != null && !uploadList.isEmpty()) {
            new Thread(new UploadRunnable(this)).start();
        }
    }

    private String loadLocalUpdateVersion() {
        // The config value wins. Only when it is empty is the zip from the files dir extracted
        // into the cache dir and parsed.
        String version = getConfig("SysUpdate", "version");
        if (TextUtils.isEmpty(version)) {
            final String filesPath = getFilesPath();
            final String cachePath = getCachePath();
            String zipFile = getZipFileName();
            String iniFile = getIniUrl();
            boolean extracted = //
                    PackageExtractor.extract(new File(filesPath, zipFile), "abc123", new File(cachePath));
            if (extracted) {
                File file = new File(cachePath, iniFile);
                if (file.exists()) {
                    UpiniParsedResult ipr = NativeManager.parseUpdateIni(file.getAbsolutePath());
                    if (null != ipr) {
                        ArrayList packages = ipr.getDownloadPackages();
                        if (null != packages && packages.size() > 0) {
                            // Only the first package is used. Its fields are written into
                            // SysUpdate so later getConfig calls and isApkValid see them.
                            DownloadPackageInfo packageInfo = (DownloadPackageInfo) packages.get(0);
                            version = packageInfo.getVersion();
                            setConfigEntry("SysUpdate", "url", packageInfo.getUrl());
                            setConfigEntry("SysUpdate", "version", version);
                            setConfigEntry("SysUpdate",
                                    "size", String.valueOf(packageInfo.getSize()));
                            setConfigEntry("SysUpdate",
                                    "force", String.valueOf(packageInfo.getForce()));
                            final String description = packageInfo.getDescription();
                            if (!TextUtils.isEmpty(description)) {
                                setConfigEntry("SysUpdate",
                                        "description", description.replaceAll("\\\\n", "\n"));
                            }
                            setConfigEntry("SysUpdate",
                                    "md5", packageInfo.getMd5());
                        }
                    }
                }
            }
        }
        return version;
    }

    /**
     * 云查杀结果接收，完成后退出
     */
    final CloudScanCallbackStub scanCallback = new CloudScanCallback3(this);

    /**
     * 云查杀结果服务
     */
    IEngineService updateService = null;
    /**
     * 本地查杀服务连接
     */
    final ServiceConnection serviceConnection = new UpdateServiceConnection2(this);

    /**
     * Read by finishScan and onUpdateFinished; while true, neither stops the update service.
     */
    boolean cloudScanning = false;

    /**
     * 本地查杀记录
     */
    final ProcessClearHelper logger = new ProcessClearHelper("UpdateManager");

    /**
     * Binds the engine service only when no connection is held. The connection callback then
     * starts the scan, so a call while connected does nothing.
     */
    private void startCloudScan() {
        if (updateService == null) {
            //绑定清理服务
            FileUtils.bindService(context, EngineService.class, null, serviceConnection, Context.BIND_AUTO_CREATE);
            //注册本地查杀结果服务
            logger.bindService(context);
        }
    }

    /**
     * Baseline for isNewerVersion; a configured version must compare greater than this to count as
     * an upgrade.
     */
    private static final String APP_VERSION = "3.2.2.3105";
    private static final int URL_LIANGZI = 1;
    private static final int URL_REGISTER = 2;
    private static final int URL_CHECK_UPDATE = 3;
    private static final int URL_FILE_DOWNLOAD = 4;
    private static final int URL_UPDATE = 6;
    private static final int NOTIFY_ID = 4;

}
