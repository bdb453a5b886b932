/*
 * Builds a fixed queue of check tasks, runs them in order on a CheckThread, and relays their
 * callbacks to a CheckListener through a CheckHandler. Each task gets this scheduler as its
 * TaskListener2, so task reports arrive here from the worker thread and are posted as messages.
 * Construct it on a thread with a Looper, because the handler binds to that thread and listener
 * calls run there. Call startThread after construction.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;

public class CheckScheduler implements TaskListener2 {
	
	private final String tag = "CheckExecutor";
	
	private Context context;
	
	// 自动扫描
	private boolean autoScan;
	
	private CacheCleanService scanData;
	
	private IEngineService scanConfig;
	
	private AutorunDisabler cloudInfo;

	// 工作线程
	private CheckThread thread;

	// 消息队列
	LinkedBlockingQueue queue;

	// 消息处理Hanlder
	final Handler handler;

	// 检测执行器回调侦听器
	CheckListener listener;
	
	public CheckScheduler(Context c, boolean auto, CacheCleanService data, IEngineService cfg,
			AutorunDisabler ci, CheckListener l) {
		handler = new CheckHandler(this);
		context = c;
		autoScan = auto;
		scanData = data;
		scanConfig = cfg;
		cloudInfo = ci;
		listener = l;
		buildQueue();
	}

	/**
	 * 根据选项配置生成消息队列
	 */
	private void buildQueue() {
		// Capacity 8 equals the most tasks added below. add throws IllegalStateException on a full
		// queue, so another task would need a larger capacity.
		queue = new LinkedBlockingQueue(8);

		// ScanTask(int id, int total, Context c)
		// id: 消息ID
		// total: 该项目占用的进度百分率
		// c：应用上下文
		
		// 后台守护扫描
		SafeServiceCheckTask mytask1 = new SafeServiceCheckTask(this, 1, 25, context);
		// The third constructor argument is the task's share of the progress. With all eight
		// tasks, 25+4+3+4+13+3+7+41 sums to 100; without task 6 the sum is 97.
		queue.add(mytask1);
		
		// 开机自动更新
		AutoUpdateTask mytask2 = new AutoUpdateTask(this, 2, 4, context);
		queue.add(mytask2);

		// 监控系统读写操作
		RealtimeMonitorTask mytask3 = new RealtimeMonitorTask(this, 3, 3, context);
		queue.add(mytask3);

		// 云扫描
		AutoCloudScanTask mytask4 = new AutoCloudScanTask(this, 4, 4, context);
		queue.add(mytask4);

		// 搜索后台进程
		LauncherAppScanTask mytask5 = new LauncherAppScanTask(this, 5, 13, context,
				scanData);
		queue.add(mytask5);

		// 云查杀数量
		if (autoScan && GlobalConfig.getInstance(context).isRootEnabled()) {
			// This task is queued only for automatic scans with the GlobalConfig root flag on, so
			// the queue holds seven or eight tasks.
			CloudScanCountTask mytask6 = new CloudScanCountTask(this, 6, 3, cloudInfo);
			queue.add(mytask6);
		}

		// 扫描缓存
		CacheSizeTask mytask7 = new CacheSizeTask(this, 7, 7, scanData);
		queue.add(mytask7);

		// 应用软件扫描
		CheckMalwareTask mytask8 = new CheckMalwareTask(this, 8, 41, context,
				scanConfig);
		queue.add(mytask8);
	}

	public void startThread() {
		thread = new CheckThread(this);
		thread.start();
	}

	@Override
	public void onStart(Object item) {
		// Code 3 reaches the listener as onItemResult. onProgress posts 4 (onItemProgress) and
		// onComplete posts 5 (onItemError).
		Message msg = new Message();
		msg.what = 3;
		msg.obj = item;
		handler.sendMessage(msg);
	}

	@Override
	public void onProgress(Object item) {
		Message msg = new Message();
		msg.what = 4;
		msg.obj = item;
		handler.sendMessage(msg);
	}

	@Override
	public void onComplete(Object item) {
		Message msg = new Message();
		msg.what = 5;
		msg.obj = item;
		handler.sendMessage(msg);
	}

}
