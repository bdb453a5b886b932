/*
 * Android bound service whose onBind hands every client the same DownloadBinder, which is built
 * with this instance at construction together with a DownloadCallbackAdapter listener. The service
 * keeps a task list and a task map but never changes them itself; static accessors taking a
 * service reference let other classes read and change that shared state and reach the listener.
 */
package com.qihoo360.mobilesafe.lib.downloadservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DownloadBinder;
import unnamed.DownloadCallbackAdapter;
import unnamed.DownloadListener2;
import unnamed.DownloadServiceStub;

/**
 * 下载服务
 */
public class DownloadService extends Service {
	private final ArrayList tasks = new ArrayList();
	private final HashMap taskMap = new HashMap();
	private DownloadServiceStub binder = new DownloadBinder(this);
	private DownloadListener2 callback = new DownloadCallbackAdapter(this);

	public static ArrayList getTasks(DownloadService service) {
		return service.tasks;
	}

	public static HashMap getTaskMap(DownloadService service) {
		return service.taskMap;
	}

	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	public static DownloadListener2 getCallback(DownloadService service) {
		return service.callback;
	}
}
