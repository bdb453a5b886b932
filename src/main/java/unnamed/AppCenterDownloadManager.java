/*
 * Runs app downloads and root installs on one thread pool, keyed by integer id, and keeps a
 * status-bar notification in step with the running downloads. submitTask records each started
 * task, and DownloadStatusReceiver, registered in the constructor, writes progress into
 * progressMap. The receiver also sets finished ids to null and then calls refreshNotification. A
 * null value, not a missing key, marks an id as idle, so every lookup tests for null. release
 * stops the pool, unregisters the receiver and clears the singleton.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 下载管理类。使用ThreadPoolExecutor并发执行Task。
 */
public class AppCenterDownloadManager {
    /**
     * Maps a download id to its last reported percent. It starts at 0 on submit so the single-task
     * notification can read it before any progress arrives.
     */
    Map progressMap;
    private final int corePoolSize = 20; // 线程池的基本大小。对于不同负载的系统，可以动态调整这个值大小，然后看系统的负载和吞吐量
    private final int maxPoolSize = 200; //线程池的最大线程数
    private Context context;
    /**
     * Maps a download id to its task, or to null once the download is cancelled, stopped, finished
     * or failed.
     */
    Map apkTasks;
    Map installTasks;
    private ThreadPoolExecutor executor;
    private NotificationHelper notifier;
    private SoftCenterDbAdapter recordStore;
    private BroadcastReceiver receiver = new DownloadStatusReceiver(this);
    private static AppCenterDownloadManager instance;

    public static synchronized AppCenterDownloadManager getInstance(Context context) {
        if(instance == null) {
            instance = new AppCenterDownloadManager(context);
        }
        return instance;
    }

    public AppCenterDownloadManager(Context context) {
        this.context = context;
        // The cached pool hands each task straight to a thread, so up to 200 tasks run at once.
        // Beyond that a task is rejected, and CallerRunsPolicy runs it on the submitting thread.
        executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        executor.setCorePoolSize(corePoolSize);
        executor.setMaximumPoolSize(maxPoolSize);
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy()); //when the thread pool is saturated, execute the exceeding task directly in the calling thread.
        apkTasks = Collections.synchronizedMap(new HashMap());
        progressMap = Collections.synchronizedMap(new HashMap());
        installTasks = Collections.synchronizedMap(new HashMap());
        notifier = NotificationHelper.getInstance(this.context);
        recordStore = SoftCenterDbAdapter.getInstance(this.context);
        register();
    }

    /**
     * Only these six actions reach the receiver; get_apk_on_delete from deleteApk is not among
     * them.
     */
    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_apk_on_progress");
        filter.addAction("get_apk_on_stop");
        filter.addAction("get_apk_on_ok");
        filter.addAction("get_apk_on_error");
        filter.addAction("install_apk_on_ok");
        filter.addAction("install_apk_on_error");
        context.registerReceiver(receiver, filter);
    }

    private void unregister() {
        context.unregisterReceiver(receiver);
    }

    public void release() {
        executor.shutdown();
        unregister();
        instance = null;
    }

    public void execute(Runnable task) {
        if(!executor.isShutdown()&&task!=null) {
            executor.execute(task);
        }
    }

    /**
     * Starts a task only when its id has no live entry. A second submit for id 7 while 7 is
     * downloading is ignored, but once the receiver sets 7 to null it runs again. Other Runnable
     * types are dropped.
     */
    public void submitTask(int id, Runnable task) {
        if(!executor.isShutdown()&&task!=null) {
            if (task instanceof ApkDownloadTask) {
                ApkDownloadTask t = (ApkDownloadTask) task;
                if (apkTasks.get(id) == null) {
                    executor.execute(task);
                    apkTasks.put(id, t);
                    progressMap.put(id, 0);
                    refreshNotification();
                }
            } else if (task instanceof RootInstallTask2) {
                RootInstallTask2 t = (RootInstallTask2) task;
                if (installTasks.get(id) == null) {
                    executor.execute(task);
                    installTasks.put(id, t);
                }
            }
        }
    }

    /**
     * Stops the download and removes it from the pool if it has not started. The id is set to null
     * rather than removed, matching how the receiver marks finished ids.
     */
    public void cancelTask(int id) {
        ApkDownloadTask task = (ApkDownloadTask) apkTasks.get(id);
        if (task != null) {
            task.cancelDownload();
            executor.remove(task);
            apkTasks.put(id, null);
        }
    }

    /**
     * Uses the same path that search results report as apkPath. It broadcasts get_apk_on_delete
     * with the id whether or not a file was found.
     */
    public void deleteApk(int id) {
        ArrayList sdpathlist = PackageUtils.getStoragePaths(context);
        String dirPath;
        if (!sdpathlist.isEmpty()) {
            dirPath = (String) sdpathlist.get(0);
        } else {
            dirPath = context.getFilesDir().getPath();
        }
        dirPath += "/examplecorp/appCenterApkCache/";
        File apkFile = new File(dirPath, id + ".apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
        Intent intent = new Intent("get_apk_on_delete");
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        intent.putExtra("AppCenterGetApkTask", bundle);
        context.sendBroadcast(intent);
    }

    public boolean isTaskRunning(int id) {
        return apkTasks.get(id) != null;
    }

    public List getRunningTaskIds() {
        List list = new ArrayList();
        Set idSet = apkTasks.entrySet();
        for (Iterator itr = idSet.iterator(); itr.hasNext(); ) {
            Map.Entry<Integer, ApkDownloadTask> entry = (Map.Entry<Integer, ApkDownloadTask>) itr.next();
            if (entry.getValue() != null) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    public boolean isInstalling(int id) {
        return installTasks.get(id) != null;
    }

    /**
     * Zero running downloads cancels the notification, one shows its label and percent, and more
     * than one shows only the count. For example, {3: task, 7: null} yields [3]; if no record
     * exists for id 3, nothing changes.
     */
    final void refreshNotification() {
        List taskids = getRunningTaskIds();
        int tasksSize = taskids.size();
        if(tasksSize==0) {
            notifier.cancelNotification();
        } else if(tasksSize==1) {
            int taskId = (Integer) taskids.get(0);
            AppRecord appInfo = recordStore.loadAppInfoById(taskId);
            if (appInfo != null) {
                String apkName = appInfo.label;
                int percent = (Integer) progressMap.get(taskId);
                notifier.buildSingleNotification(apkName,percent);
                notifier.showNotification();
            }
        } else if(tasksSize>1) {
            notifier.buildMultipleNotification(tasksSize);
            notifier.showNotification();
        }
    }

}
