/*
 * Runs a service that takes add and cancel commands as start intents, downloads each requested APK
 * through a bound download service, and then installs it. The install goes through an installer
 * thread when root is available, or else through the system's settings or installer screen. Each
 * request becomes an UpgradeInfo in the shared tasks list, found by client and application name or
 * by download id. Requests that arrive before the downloader is set wait with taskId -1 until
 * startPendingDownloads runs. Each state change is sent as a local broadcast to the requesting
 * client, and the service stops itself once the list is empty. Helpers in another package reach
 * its private state through the static accessors at the end.
 */
package com.qihoo360.mobilesafe.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.qihoo360.mobilesafe.lib.downloadservice.DownloadService;
import com.qihoo360.mobilesafe.support.root.IRootClient;

import java.io.File;
import java.util.ArrayList;

import unnamed.FileUtils;
import unnamed.DownloadCallback;
import unnamed.DownloadClient;
import unnamed.DownloadConnection;
import unnamed.DownloadService2;
import unnamed.DownloadServiceConnection;
import unnamed.DownloadStateListener;
import unnamed.InstallQueueThread;
import unnamed.RootCommandRunner;
import unnamed.RootManager;
import unnamed.RootUtils;
import unnamed.UpgradeInfo;
import unnamed.UpgradeNotifyHandler;

/**
 * 
 * <h1>下载安装服务</h1> 接收启动命令，下载并安装app
 * 
 */
public class DownloadAndInstallService extends Service {

    /**
     * Shared between command handling and helper callbacks, so every access here synchronizes on
     * the list itself. handleAddCommand adds at most one entry per pair of client name and
     * application name.
     */
    ArrayList<UpgradeInfo> tasks = new ArrayList<UpgradeInfo>();

    /**
     * Stays null until setDownloader supplies it. Until then handleAddCommand gives new tasks
     * taskId -1 instead of starting them.
     */
    private DownloadService2 downloader = null;

    private ServiceConnection downloadConnection = new DownloadConnection(this);

    /**
     * Receives an empty message with what 1 after every command and after every task removal.
     */
    public final UpgradeNotifyHandler uiHandler = new UpgradeNotifyHandler(this);

    private DownloadClient downloadListener = new DownloadCallback(this);

    /**
     * Created by installApk with the first root install and started at once; later root installs
     * are queued on it through enqueue. setInstallerThread lets helpers replace it.
     */
    private InstallQueueThread installerThread = null;

    private Context appContext;

    private RootManager deviceHelper;

    /**
     * Written through setRootBound. A root install needs this to be true and rootClient to be
     * non-null, as isRootAvailable checks.
     */
    private boolean rootBound = false;

    private IRootClient rootClient = null;

    private RootCommandRunner callbackHelper = new RootCommandRunner();

    private ServiceConnection rootConnection = new DownloadServiceConnection(
            this);

    /**
     * Returning null means callers can only start the service with command intents, not bind to
     * it.
     */
    @Override
    public IBinder onBind(Intent service_intent) {
        return null;
    }

    /**
     * Binds the download service with BIND_AUTO_CREATE and registers the root callback and
     * connection. The downloader field is not filled here but later, through setDownloader.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        deviceHelper = RootManager.getInstance(appContext);
        FileUtils.bindService(appContext, DownloadService.class, null,
                downloadConnection, Context.BIND_AUTO_CREATE);
        registerCallbacks();
    }

    /**
     * Handles command 1. A request whose client and application names match a listed task is
     * dropped, and apk_size defaults to 0 when missing. With no downloader the task waits with
     * taskId -1. A complete file on disk is installed at once. Otherwise state 1 is broadcast and
     * the download starts. If startDownload throws, the swallowed exception skips the add, so the
     * task is not kept.
     */
    private void handleAddCommand(Intent service_intent) {
        String clientName = service_intent
                .getStringExtra("intent.extra.client_name");
        String appName = service_intent
                .getStringExtra("intent.extra.application_name");
        UpgradeInfo exist_task = findTask(clientName, appName);
        if (null == exist_task) {
            UpgradeInfo task = new UpgradeInfo(this);
            task.downloadUrl = service_intent
                    .getStringExtra("intent.extra.download_url");
            task.fileSize = service_intent.getLongExtra("intent.extra.apk_size",
                    0);
            task.clientName = clientName;
            task.appName = appName;
            synchronized (tasks) {
                try {
                    if (null != downloader) {
                        if (needsDownload(task)) {
                            task.state = 1;
                            broadcastState(task);
                            task.taskId = downloader.startDownload(
                                    task.getApkPath(), task.downloadUrl,
                                    downloadListener);
                        } else {
                            // The early return skips the add below, so the task is listed once; on
                            // the non-root path installApk may remove it again straight away.
                            tasks.add(task);
                            installApk(task);
                            return;
                        }
                    } else {
                        // Marks the task for startPendingDownloads, which picks up every task
                        // still holding -1.
                        task.taskId = -1;
                    }
                    tasks.add(task);
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Handles command 2. It cancels the single task matching both names, does nothing when none
     * matches, and swallows errors from the cancel.
     */
    private void handleOperationCommand(Intent service_intent) {
        UpgradeInfo thisTask = findTask(
                service_intent.getStringExtra("intent.extra.client_name"),
                service_intent.getStringExtra("intent.extra.application_name"));
        try {
            if ((null != thisTask)) {
                cancelTask(thisTask);
            }
        } catch (Exception e) {}
    }

    /**
     * States 1 and 2 are cancelled through the downloader by taskId and stay listed here. State 5
     * is taken off the installer queue and removed. Any other state is left as it is.
     */
    private void cancelTask(UpgradeInfo thisTask) throws RemoteException {
        switch (thisTask.state) {
            case 1:
            case 2:
                downloader.cancelDownload(thisTask.taskId);
                break;
            case 5:
                if (null != installerThread) {
                    installerThread.dequeue(thisTask);
                }
                removeTask(thisTask);
                break;
        }
    }

    /**
     * Handles command 3. It cancels every task of one client and broadcasts each task's state,
     * even when its cancel threw.
     */
    private void handleCancelCommand(Intent service_intent) {
        String clientName = service_intent
                .getStringExtra("intent.extra.client_name");
        synchronized (tasks) {
            // Iterates over a copy because cancelTask can remove entries. The lock is reentrant,
            // so removeTask can take it again on this thread.
            for (UpgradeInfo task : new ArrayList<UpgradeInfo>(tasks)) {
                if (task.clientName.equals(clientName)) {
                    try {
                        cancelTask(task);
                    } catch (Exception e) {}
                    broadcastState(task);
                }
            }
        }
    }

    /**
     * A null intent is stopped with its own startId. An unknown command, including the -1 default
     * for a missing extra, still reaches the UI message and the empty check, so a service with no
     * tasks stops after any command.
     */
    @Override
    public int onStartCommand(Intent startService_intent, int flags, int startId) {
        if (null == startService_intent) {
            stopSelf(startId);
            return super.onStartCommand(startService_intent, flags, startId);
        }
        switch (startService_intent.getIntExtra("intent.extra.command", -1)) {
            case 1:
                handleAddCommand(startService_intent);
                break;
            case 2:
                handleOperationCommand(startService_intent);
                break;
            case 3:
                handleCancelCommand(startService_intent);
                break;
        }
        uiHandler.sendEmptyMessage(1);
        synchronized (tasks) {
            if (tasks.size() == 0) {
                stopSelf();
            }
        }

        return super.onStartCommand(startService_intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The root connection is unregistered first. Unbind errors are ignored so that
        // super.onDestroy still runs.
        RootUtils.unregisterConnection(appContext, rootConnection);
        try {
            FileUtils.unbindService("DownloadAndInstallService", appContext,
                    downloadConnection);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * 通过客户端名称和应用名称找到下载任务
     */
    private UpgradeInfo findTask(String client_name, String appName) {
        // Returns the first task whose names both match exactly, or null.
        UpgradeInfo result = null;
        synchronized (tasks) {
            for (UpgradeInfo task : tasks) {
                if ((task.clientName.equals(client_name))
                        && (task.appName.equals(appName))) {
                    result = task;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Looks up a task by the id startDownload returned. An id of -1 would match a task still
     * waiting for the downloader.
     */
    private UpgradeInfo findTaskById(int task_id) {
        UpgradeInfo result = null;
        synchronized (tasks) {
            for (UpgradeInfo task : tasks) {
                if (task.taskId == task_id) {
                    result = task;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 从任务队列里删除任务，队列为空时停止服务
     */
    private void removeTask(UpgradeInfo exist_task) {
        synchronized (tasks) {
            tasks.remove(exist_task);
            if (tasks.size() == 0) {
                stopSelf();
            }
        }
        // Sent after the lock is released, and also when the list did not contain the task.
        uiHandler.sendEmptyMessage(1);
    }

    /**
     * 广播任务状态
     */
    private void broadcastState(UpgradeInfo task) {
        try {
            // The action ends with the client name, so a receiver registered for one client's
            // suffix gets only that client's tasks. LocalBroadcastManager keeps the broadcast
            // within this process.
            Intent state_intent = new Intent(
                    "com.qihoo360.mobilesafe.opti.service.DownloadAndInstallService.ACTION_STATE_CHANGED."
                            + task.clientName);
            state_intent.putExtra("intent.extra.application_name", task.appName);
            state_intent.putExtra("intent.extra.state_changed", task.state);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(
                    state_intent);
        } catch (Exception e) {}
    }

    /**
     * 检测是否需要下载
     */
    private boolean needsDownload(UpgradeInfo task) {
        // Example with fileSize 2048: a 2048-byte file sets progress to 100 and skips the
        // download, a 1000-byte file is deleted and fetched again, and no file means a download.
        // With the default size of 0, only an empty file counts as complete.
        boolean result = true;
        File thisFile = new File(task.getApkPath());
        if (thisFile.exists()) {
            if (thisFile.length() == task.fileSize) {
                task.progress = 100;
                result = false;
            } else {
                thisFile.delete();
            }
        }
        return result;
    }

    /**
     * Reached through runPendingDownloads. It walks a copy because installApk may remove entries,
     * and handles only tasks with taskId -1. A task whose startDownload throws keeps -1 and is
     * tried again on the next call.
     */
    private void startPendingDownloads() {
        synchronized (tasks) {
            for (UpgradeInfo task : new ArrayList<UpgradeInfo>(tasks)) {
                if (-1 == task.taskId) {
                    try {
                        if (needsDownload(task)) {
                            task.state = 1;
                            broadcastState(task);
                            task.taskId = downloader.startDownload(
                                    task.getApkPath(), task.downloadUrl,
                                    downloadListener);
                        } else {
                            installApk(task);
                        }
                    } catch (Exception e) {}
                }
            }
        }
    }

    /**
     * Counts tasks in state 1 or 2, the same states that cancelTask cancels through the
     * downloader.
     */
    public int countActiveTasks() {
        int count = 0;
        synchronized (tasks) {
            for (UpgradeInfo task : tasks) {
                if ((1 == task.state)
                        || (2 == task.state)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the first task in state 1 or 2 in list order, or null.
     */
    public UpgradeInfo findActiveTask() {
        synchronized (tasks) {
            for (UpgradeInfo task : tasks) {
                if ((1 == task.state)
                        || (2 == task.state)) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * 发起下载并安装命令
     */
    public static void startDownload(Context context, String clientName,
            String appName, String downloadUrl, long fileSize) {
        // Goes through startService with command 1, so it reaches onStartCommand whether or not
        // the service is already running.
        Intent download_intent = new Intent(context,
                DownloadAndInstallService.class);
        download_intent.putExtra("intent.extra.client_name", clientName);
        download_intent.putExtra("intent.extra.application_name", appName);
        download_intent.putExtra("intent.extra.download_url", downloadUrl);
        download_intent.putExtra("intent.extra.apk_size", fileSize);
        download_intent.putExtra("intent.extra.command", 1);
        context.startService(download_intent);
    }

    public static void cancelDownload(Context context, String clientName) {
        Intent cancel_intent = new Intent(context,
                DownloadAndInstallService.class);
        cancel_intent.putExtra("intent.extra.client_name", clientName);
        // Command 3 needs only the client name; every task of that client is cancelled.
        cancel_intent.putExtra("intent.extra.command", 3);
        context.startService(cancel_intent);
    }

    private void installApk(UpgradeInfo task) {
        // On the root path the task stays listed and is handed to the installer thread. Otherwise
        // an activity is launched and the task then ends in state 4 and is removed. With unknown
        // sources off, that activity is only a settings screen, so nothing is installed.
        if (isRootAvailable() && deviceHelper.isRootGranted()) {
            if (null == this.installerThread) {
                this.installerThread = new InstallQueueThread(this, task);
                this.installerThread.start();
            } else {
                this.installerThread.enqueue(task);
            }
        } else {
            if (Settings.Secure.getInt(appContext.getContentResolver(),
                    Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 0) {
                Intent settingIntent;
                // API 14 and above open the security settings; older versions open the application
                // settings.
                if (Build.VERSION.SDK_INT >= 14) {
                    settingIntent = new Intent(
                            android.provider.Settings.ACTION_SECURITY_SETTINGS);
                } else {
                    settingIntent = new Intent(
                            Settings.ACTION_APPLICATION_SETTINGS);
                }
                // FLAG_ACTIVITY_NEW_TASK is needed because the application context, not an
                // activity, starts this screen.
                settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    appContext.startActivity(settingIntent);
                } catch (Exception e) {}
            } else {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setDataAndType(Uri.fromFile(new File(task
                        .getApkPath())),
                        "application/vnd.android.package-archive");
                try {
                    appContext.startActivity(installIntent);
                } catch (Exception e) {}
            }
            task.state = 4;
            broadcastState(task);
            removeTask(task);
        }
    }

    private boolean isRootAvailable() {
        return rootBound && (null != rootClient);
    }

    private void registerCallbacks() {
        // The handler is created on the thread running onCreate, so it uses that thread's looper.
        Handler handler = new Handler();
        RootUtils.registerCallback(appContext, new DownloadStateListener(this,
                handler));
        RootUtils.registerConnection(appContext, rootConnection);
    }

    // Accessors for the helpers in package unnamed.
    public static UpgradeInfo lookupTaskById(DownloadAndInstallService s, int id) { return s.findTaskById(id); }
    public static void notifyStateChanged(DownloadAndInstallService s, UpgradeInfo task) { s.broadcastState(task); }
    public static void runInstall(DownloadAndInstallService s, UpgradeInfo task) { s.installApk(task); }
    public static boolean checkNeedsDownload(DownloadAndInstallService s, UpgradeInfo task) { return s.needsDownload(task); }
    public static void removeFinishedTask(DownloadAndInstallService s, UpgradeInfo task) { s.removeTask(task); }
    public static void runPendingDownloads(DownloadAndInstallService s) { s.startPendingDownloads(); }
    /**
     * Setting the downloader does not start waiting tasks by itself; runPendingDownloads does
     * that.
     */
    public static void setDownloader(DownloadAndInstallService s, DownloadService2 d) { s.downloader = d; }
    public static void setInstallerThread(DownloadAndInstallService s, InstallQueueThread t) { s.installerThread = t; }
    public static RootCommandRunner getCallbackHelper(DownloadAndInstallService s) { return s.callbackHelper; }
    public static IRootClient getRootClient(DownloadAndInstallService s) { return s.rootClient; }
    public static void setRootClient(DownloadAndInstallService s, IRootClient c) { s.rootClient = c; }
    public static void setRootBound(DownloadAndInstallService s, boolean bound) { s.rootBound = bound; }
    public static Context getAppContext(DownloadAndInstallService s) { return s.appContext; }
}
