/*
 * Reports the download and install state of cached APKs over a Messenger, one message 301 per app
 * or a single 302 when there is nothing to report. The constructor's appId selects the mode: -1
 * scans running downloads and the cache directory, a positive value reports that id, and otherwise
 * a non-empty package name is looked up; when none of these apply nothing is sent. Each report
 * combines the stored AppRecord with the bytes of the APK on disk. All work happens in run; the
 * listener callbacks are empty.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ApkStatusTask extends BaseAppCenterTask {
    
    private SoftCenterDbAdapter apkInfoDao;
    private AppCenterDownloadManager downloadManager;
    private ApkStatusChecker apkCacheChecker;
    private String storagePath;
    /**
     * Holds the appId constructor argument and selects the mode in run.
     */
    private int taskType;
    private String packageKey;
    /**
     * Ids already reported during a scan, so one app is not reported twice.
     */
    private Set knownIds;
    
    public ApkStatusTask(Context context, Messenger src, Messenger dst, int appId, String packageName) {
        super(context, src, dst);
        ArrayList<String> storages = PackageUtils.getStoragePaths(this.context);
        if (storages.isEmpty()) {
            storagePath = this.context.getFilesDir().getPath();
        } else {
            storagePath = storages.get(0);
        }
        downloadManager = AppCenterDownloadManager.getInstance(this.context);
        apkInfoDao = SoftCenterDbAdapter.getInstance(this.context);
        apkCacheChecker = new ApkStatusChecker(this.context);
        
        taskType = appId;
        packageKey = packageName;
        knownIds = new HashSet();
    }
    
    @Override
    public void run() {
        // Raises the priority of whatever thread runs this task.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        
        // -1 scans the whole cache, a positive value is a single app id
        if (taskType == -1) {
            scanCacheDir();
        } else if (taskType > 0) {
            sendStatus(taskType, apkCacheChecker.getUpdateStatus(taskType));
        } else if (!TextUtils.isEmpty(packageKey)) {
            sendStatusForPackage(packageKey, apkCacheChecker.getStatusByPackage(packageKey));
        }
    }

    @Override
    public void onStart() {
        // nothing
    }

    @Override
    public void onProgress(int progress, long curSize, long totalSize) {
        // nothing
    }

    @Override
    public void onStop() {
        // nothing
    }

    @Override
    public void onOk() {
        // nothing
    }

    @Override
    public void onError(int errorType) {
        // nothing
    }
    
    private void scanCacheDir() {
        File cacheDir = new File(storagePath + "/examplecorp/appCenterApkCache/");
        // With no cache directory the empty reply is sent even if downloads are running.
        if (!cacheDir.exists()) {
            sendEmptyStatus();
        } else {
            // Running downloads are reported first, whether or not their files exist yet.
            knownIds.addAll(downloadManager.getRunningTaskIds());
            for (Iterator it = knownIds.iterator(); it.hasNext();) {
                int id = (Integer)it.next();
                sendStatus(id, apkCacheChecker.getInstallStatus(id));
            }
            
            for (String filename : cacheDir.list()) {
                // Uses indexOf, not a suffix test: "12.apk" yields id 12 and so does
                // "12.apk.part"; names like "x.apk" fail to parse and are skipped.
                int suffixIndex = filename.indexOf(".apk");
                if (suffixIndex != -1) {
                    int appId;
                    try {
                        appId = Integer.parseInt(filename.substring(0, suffixIndex));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    
                    if (!knownIds.contains(appId)) {
                        int status = apkCacheChecker.getInstallStatus(appId);
                        // Status 1 is reported but not added to knownIds, so if every file has
                        // status 1 the 302 below is also sent after those 301 messages.
                        if (status != 1) {
                            knownIds.add(appId);
                        }
                        sendStatus(appId, status);
                    }
                }
            }
            
            
            if (knownIds.size() == 0) {
                sendEmptyStatus();
            }
        }
    }
    
    private void sendStatus(int appId, int apkStatus) {
        AppRecord record = apkInfoDao.loadAppInfoById(appId);
        // Ids without a stored record are skipped silently, though a scan may still have counted
        // them in knownIds.
        if (record != null) {
            File apk = new File(storagePath + "/examplecorp/appCenterApkCache/", appId + ".apk");
            DownloadTaskInfo info = new DownloadTaskInfo();
            info.id = record.id;
            info.label = record.label;
            info.packageName = record.packageName;
            info.totalSize = record.timestamp;
            info.currentSize = apk.length();
            info.speed = 0;
            // totalSize is the timestamp field that ApkInfoTask fills with size * 1024, e.g.
            // 256000 of 1024000 bytes gives 25.
            info.progress = (int) (info.currentSize * 100f / info.totalSize);
            info.iconUrl = record.iconUrl;
            info.apkPath = apk.getAbsolutePath();
            info.apkUrl = record.apkUrl;
            info.apkSign = record.signature;
            info.apkMd5 = record.checksum;
            info.apkStatus = apkStatus;
            
            Message msg = new Message();
            msg.what = 301;
            msg.setData(DownloadTaskInfo.toBundle(info));
            
            try {
                replyMessenger.send(msg);
            } catch (RemoteException e) {
                Log.e("AppCenterGetApkStatusTask", "", e);
            }
        }
    }
    
    /**
     * Same reply as sendStatus, but the record is found by package name and the file path is built
     * from the record's id.
     */
    private void sendStatusForPackage(String packageName, int apkStatus) {
        AppRecord record = apkInfoDao.loadAppInfoByPackage(packageName);
        if (record != null) {
            File apk = new File(storagePath + "/examplecorp/appCenterApkCache/", record.id + ".apk");
            DownloadTaskInfo info = new DownloadTaskInfo();
            info.id = record.id;
            info.label = record.label;
            info.packageName = record.packageName;
            info.totalSize = record.timestamp;
            info.currentSize = apk.length();
            info.speed = 0;
            info.progress = (int) (info.currentSize * 100f / info.totalSize);
            info.iconUrl = record.iconUrl;
            info.apkPath = apk.getAbsolutePath();
            info.apkUrl = record.apkUrl;
            info.apkSign = record.signature;
            info.apkMd5 = record.checksum;
            info.apkStatus = apkStatus;
            
            Message msg = new Message();
            msg.what = 301;
            msg.setData(DownloadTaskInfo.toBundle(info));
            
            try {
                replyMessenger.send(msg);
            } catch (RemoteException e) {
                Log.e("AppCenterGetApkStatusTask", "", e);
            }
        }
    }
    
    private void sendEmptyStatus() {
        Message msg = new Message();
        // 302 carries no data and tells the receiver that no status messages follow.
        msg.what = 302;
        
        try {
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e("AppCenterGetApkStatusTask", "", e);
        }
    }
}
