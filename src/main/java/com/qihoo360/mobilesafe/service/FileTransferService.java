package com.qihoo360.mobilesafe.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import unnamed.FileTransferMessageHandler;
import unnamed.FileTransferTask;
import unnamed.TransferNotification;
import unnamed.TransferTask;

/**
 * Uploads and downloads files in the background, such as the cloud scan's report. Each start
 * queues one TransferTask from the extras title, url, file, md5, direction (2 uploads, anything
 * else downloads) and flag; one FileTransferTask works through the queue and stops the service
 * when it is done.
 */
public class FileTransferService extends Service {

    /** True from creation to destruction; a late exit request (handler message 4) checks it. */
    public static boolean active = false;

    public final Handler handler = new FileTransferMessageHandler(this);
    public TransferNotification notifier;
    public FileTransferTask transferTask;

    @Override
    public void onCreate() {
        super.onCreate();
        active = true;
        notifier = new TransferNotification(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("url") != null) {
            TransferTask task = new TransferTask(this);
            task.title = intent.getStringExtra("title");
            task.url = intent.getStringExtra("url");
            task.localPath = intent.getStringExtra("file");
            task.md5 = intent.getStringExtra("md5");
            task.direction = intent.getIntExtra("direction", 1);
            task.flags = intent.getIntExtra("flag", 0);
            if (transferTask == null) {
                transferTask = new FileTransferTask(this);
                transferTask.queue.add(task);
                transferTask.execute(new Integer[0]);
            } else {
                transferTask.queue.add(task);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        active = false;
        if (transferTask != null) {
            transferTask.cancelTransfer();
        }
        notifier.cancel();
        super.onDestroy();
    }
}
