/*
 * Shows the app download page as two two-column grids, one for running download tasks and one for
 * download history, with an empty placeholder when both are empty. onCreate looks up the views,
 * builds the adapters, registers broadcast receivers for the get_apk_* and install_apk_* actions,
 * then binds AppCenterService. Requests to the service are Messages sent through serviceMessenger
 * with replyTo set to the local messenger, so replies arrive at handler3. Each send method does
 * nothing while serviceMessenger is null. The static accessors at the end expose private state and
 * methods to the helper classes in package unnamed. onDestroy undoes the receivers, pending
 * handler messages and binding.
 */
package com.qihoo360.mobilesafe.softmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.service.AppCenterService;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.AppLauncher;
import unnamed.DownLoadHandler;
import unnamed.DownLoadHistoryAdapter;
import unnamed.DownLoadInstallReceiver;
import unnamed.DownLoadReceiver;
import unnamed.DownLoadServiceConnection;
import unnamed.DownloadTaskInfo;
import unnamed.FileUtils;
import unnamed.GridAdapterHelper;
import unnamed.IconInfo;
import unnamed.ImageLoader;
import unnamed.ScreenUtil;
import unnamed.SoftDownTaskAdapter;

/**
 * 应用下载列表
 */
public class SoftDownLoad extends PadScrollActivity {
	/* views */
	private ScrollView scrollParent;
	/**
	 * Section wrappers that updateLayout hides (GONE) whenever their grid would have zero rows.
	 */
	private LinearLayout downTaskLayout;
	private LinearLayout downHistoryLayout;
	private GridView downTaskList;
	private GridView downHistoryList;
	/**
	 * Shown only when both grids are empty; updateLayout sets its height to half the screen width.
	 */
	private RelativeLayout emptyLayout;

	/* adapters */
	private SoftDownTaskAdapter taskAdapter;
	private DownLoadHistoryAdapter historyAdapter;
	/**
	 * The ImageLoader singleton for the application context; helpers reach it through
	 * getDownloadManager.
	 */
	private ImageLoader downloadManager;

	/* receivers */
	private BroadcastReceiver getApkReceiver = new DownLoadReceiver(this);
	private BroadcastReceiver installReceiver = new DownLoadInstallReceiver(this);
	/**
	 * Receives the service's replies via messenger; onDestroy removes its pending messages with
	 * what 0–3 and 6–9.
	 */
	private Handler handler3 = new DownLoadHandler(this);
	/**
	 * Passed as replyTo in every outgoing Message, so the service answers into handler3.
	 */
	private final Messenger messenger = new Messenger(handler3);
	/**
	 * Null until setServiceMessenger supplies the service's messenger, and null again after
	 * unbindService; every send method checks it first.
	 */
	private Messenger serviceMessenger = null;

	private ServiceConnection serviceConnection = new DownLoadServiceConnection(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_downloads);
		setupOrientation();
		initData();
		bindService();
	}

	@Override
	protected void onResume() {
		// Nothing is sent if the service messenger has not been set yet; reportResumed lets a
		// helper send the same notice later.
		super.onResume();
		sendResumed();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Receivers are unregistered and queued messages dropped before unbinding, so no late
		// callback reaches this destroyed activity.
		super.onDestroy();
		unregisterReceivers();
		unbindService();
	}

	/**
	 * look up the views of the layout
	 */
	private void setupOrientation() {
		// 获取根布局
		scrollParent = (ScrollView) findViewById(R.id.softmgr_parent);
		// 正在下载的列表
		downTaskLayout = (LinearLayout) findViewById(R.id.softmgr_down_task_parent);
		// 下载历史记录的列表
		downHistoryLayout = (LinearLayout) findViewById(R.id.softmgr_down_history_parent);
		// 下载任务
		downTaskList = (GridView) findViewById(R.id.softmgr_down_list1);
		// 下载历史记录列表
		downHistoryList = (GridView) findViewById(R.id.softmgr_down_list2);
		// 空布局
		emptyLayout = (RelativeLayout) findViewById(R.id.softmgr_down_empty);

		this.addTitle(scrollParent, "SoftDownLoad");
	}

	/**
	 * 根据正在下载和下载历史记录确定显示哪部分，并且更新当前页面的适配器<br>
	 * 计算每个GridView中列表的高度
	 */
	private void updateLayout() {
		// 空布局的高度
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) emptyLayout.getLayoutParams();
		// For example, a 1280 px wide screen gives a 640 px tall empty layout.
		params.height = (int) (ScreenUtil.getScreenWidth(getApplicationContext()) * 0.5);
		emptyLayout.setLayoutParams(params);

		// 计算正在下载列表的高度
		int taskRow = 0;
		// Rows for two columns, i.e. count/2 rounded up: 0→0, 1 or 2→1, 4→2, 5 falls through to
		// the third branch and gives 5/2+1=3. A negative count matches no branch and gives 0.
		int taskCount = taskAdapter.taskCount();
		if (taskCount <= 2 && taskCount != 0) {
			taskRow = 1;
		} else if (taskCount >= 2 && taskCount % 2 == 0) {
			taskRow = taskCount / 2;
		} else if (taskCount >= 2 && taskCount % 2 != 0) {
			taskRow = taskCount / 2 + 1;
		}
		LinearLayout.LayoutParams taskParams = (android.widget.LinearLayout.LayoutParams) downTaskList.getLayoutParams();
		// The cast truncates the row height before multiplying: on a 1280 px screen,
		// 0.18×1280=230.4→230, so 3 rows make 690 px.
		taskParams.height = (int) (ScreenUtil.getScreenWidth(getApplicationContext()) * 0.18) * taskRow;
		downTaskList.setLayoutParams(taskParams);

		// 计算历史记录高度
		int taskRow2 = 0;
		// Same row rule as the task grid, applied to the history count.
		int taskCount2 = historyAdapter.getTaskCount();
		if (taskCount2 <= 2 && taskCount2 != 0) {
			taskRow2 = 1;
		} else if (taskCount2 >= 2 && taskCount2 % 2 == 0) {
			taskRow2 = taskCount2 / 2;
		} else if (taskCount2 >= 2 && taskCount2 % 2 != 0) {
			taskRow2 = taskCount2 / 2 + 1;
		}

		LinearLayout.LayoutParams historyParams = (android.widget.LinearLayout.LayoutParams) downHistoryList.getLayoutParams();
		historyParams.height = (int) (ScreenUtil.getScreenWidth(getApplicationContext()) * 0.18) * taskRow2;
		downHistoryList.setLayoutParams(historyParams);

		// Visibility follows the row counts, so a section with no items takes no space.
		if (taskRow == 0) {
			downTaskLayout.setVisibility(View.GONE);
		} else {
			downTaskLayout.setVisibility(View.VISIBLE);
		}

		if (taskRow2 == 0) {
			downHistoryLayout.setVisibility(View.GONE);
		} else {
			downHistoryLayout.setVisibility(View.VISIBLE);
		}
		// 如果正在下载和下载历史均为0显示空布局
		if (taskRow == 0 && taskRow2 == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * init adapters and receivers
	 */
	private void initData() {
		// Starts both adapters with empty SparseArrays; items come later through the helpers that
		// reach the adapters via the accessors.
		downloadManager = ImageLoader.getInstance(getApplicationContext());

		// 正在下载列表
		taskAdapter = new SoftDownTaskAdapter(this, getApplicationContext(), new SparseArray<>(0), new SparseArray<>(0));
		// GridAdapterHelper wraps the adapter; it is both attached to the grid and set as the
		// grid's adapter.
		GridAdapterHelper gridHelper = new GridAdapterHelper(taskAdapter);
		gridHelper.attachTo(downTaskList);
		downTaskList.setAdapter(gridHelper);

		// 下载历史记录
		historyAdapter = new DownLoadHistoryAdapter(this, getApplicationContext(), new SparseArray<>(0), new SparseArray<>(0));
		GridAdapterHelper gridHelper2 = new GridAdapterHelper(historyAdapter);
		gridHelper2.attachTo(downHistoryList);
		downHistoryList.setAdapter(gridHelper2);

		/* get apk events */
		IntentFilter filter = new IntentFilter();
		// Both receivers are registered on the application context, so they stay registered until
		// unregisterReceivers removes them in onDestroy.
		filter.addAction("get_apk_on_start");
		filter.addAction("get_apk_on_progress");
		filter.addAction("get_apk_on_ok");
		filter.addAction("get_apk_on_stop");
		filter.addAction("get_apk_on_delete");
		filter.addAction("get_apk_on_error");
		getApplicationContext().registerReceiver(getApkReceiver, filter);

		/* install apk events */
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("install_apk_on_progress");
		filter2.addAction("install_apk_on_ok");
		filter2.addAction("install_apk_on_error");
		getApplicationContext().registerReceiver(installReceiver, filter2);
	}

	/**
	 * unregister receivers and clear pending messages
	 */
	private void unregisterReceivers() {
		// Must use the same application context as the registration; unregistering a receiver that
		// is not registered throws IllegalArgumentException.
		getApplicationContext().unregisterReceiver(getApkReceiver);
		getApplicationContext().unregisterReceiver(installReceiver);
		handler3.removeMessages(0);
		handler3.removeMessages(1);
		handler3.removeMessages(2);
		handler3.removeMessages(3);
		handler3.removeMessages(6);
		handler3.removeMessages(7);
		handler3.removeMessages(8);
		handler3.removeMessages(9);
	}

	private void bindService() {
		// BIND_AUTO_CREATE creates AppCenterService if it is not running.
		FileUtils.bindService(getApplicationContext(), AppCenterService.class, null, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void unbindService() {
		FileUtils.unbindService("SoftDownLoad", getApplicationContext(), serviceConnection);
		// Cleared so that later send calls are skipped instead of targeting an unbound service.
		serviceMessenger = null;
	}

	private void sendResumed() {
		if (serviceMessenger != null) {
			Message message = new Message();
			// Code 300 with arg1 = -1 tells the service the page has resumed.
			message.what = 300;
			message.replyTo = messenger;
			message.arg1 = -1;
			try {
				serviceMessenger.send(message);
			} catch (RemoteException e) {
				Log.e("SoftDownLoad", "", e);
			}
		}
	}

	/**
	 * 发送标志位准备更新指定图标
	 * 
	 * @param taskInfo
	 */
	private void sendTaskUpdate(DownloadTaskInfo taskInfo) {
		// The icon request carries the task id and icon URL with no local path; it is sent as code
		// 100.
		IconInfo updateInfo = new IconInfo();
		updateInfo.id = taskInfo.id;
		updateInfo.iconPath = null;
		updateInfo.iconUrl = taskInfo.iconUrl;
		if (serviceMessenger != null) {
			Message message = new Message();
			message.what = 100;
			message.replyTo = messenger;
			message.setData(IconInfo.toBundle(updateInfo));
			try {
				serviceMessenger.send(message);
			} catch (RemoteException e) {
				Log.e("SoftDownLoad", "", e);
			}
		}
	}

	/**
	 * 下载完成
	 * 
	 * @param taskInfo
	 */
	private void sendTaskComplete(DownloadTaskInfo taskInfo) {
		if (serviceMessenger != null) {
			Message message = new Message();
			message.what = 200;
			message.replyTo = messenger;
			Bundle bundle = DownloadTaskInfo.toBundle(taskInfo);
			// Code 200 carries the task's bundle plus "SoftCenter" = 7.
			bundle.putInt("SoftCenter", 7);
			message.setData(bundle);
			try {
				serviceMessenger.send(message);
			} catch (RemoteException e) {
				Log.e("SoftDownLoad", "", e);
			}
		}
	}

	/**
	 * 处理安装包
	 */
	private void sendInstallCode(int id) {
		if (serviceMessenger != null) {
			Message message = new Message();
			// Code 201 with the task id in arg1.
			message.what = 201;
			message.replyTo = messenger;
			message.arg1 = id;
			try {
				serviceMessenger.send(message);
			} catch (RemoteException e) {
				Log.e("SoftDownLoad", "", e);
			}
		}
	}

	/**
	 * 处理安装包错误
	 */
	private void sendInstallError(int id) {
		if (serviceMessenger != null) {
			Message message = new Message();
			// Code 202 with the id in arg1; unlike the other senders it catches any Exception, not
			// only RemoteException.
			message.what = 202;
			message.replyTo = messenger;
			message.arg1 = id;
			try {
				serviceMessenger.send(message);
			} catch (Exception e) {
				Log.e("SoftDownLoad", "", e);
			}
		}
	}

	private String formatSize(long total) {
		return FileUtils.formatSize(total);
	}

	private String formatSpeed(long speed) {
		// The size string with "/s" appended.
		return FileUtils.formatSize(speed) + "/s";
	}

	private void sendDataUpdate(DownloadTaskInfo taskInfo) {
		if (serviceMessenger != null) {
			Message message = new Message();
			// Code 400 carries the full task bundle.
			message.what = 400;
			message.replyTo = messenger;
			message.setData(DownloadTaskInfo.toBundle(taskInfo));
			try {
				serviceMessenger.send(message);
			} catch (RemoteException e) {
				Log.e("SoftDownLoad", "", e);
			}
		}
	}

	/**
	 * 打开应用
	 */
	private void openPackage(String name) {
		AppLauncher.launchApp(getApplicationContext(), name);
	}

	/**
	 * 出错提示
	 */
	private void showNotice(String text) {
		// Uses the activity context, so the toast shows over this page.
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	// Accessors for the helpers in package unnamed.
	public static SoftDownTaskAdapter getTaskAdapter(SoftDownLoad d) { return d.taskAdapter; }
	public static DownLoadHistoryAdapter getHistoryAdapter(SoftDownLoad d) { return d.historyAdapter; }
	public static Handler getHandler(SoftDownLoad d) { return d.handler3; }
	public static ImageLoader getDownloadManager(SoftDownLoad d) { return d.downloadManager; }
	/**
	 * The only code here that sets serviceMessenger to a non-null value.
	 */
	public static void setServiceMessenger(SoftDownLoad d, Messenger m) { d.serviceMessenger = m; }
	public static void updateLayoutOf(SoftDownLoad d) { d.updateLayout(); }
	public static void reportResumed(SoftDownLoad d) { d.sendResumed(); }
	public static void sendTaskUpdateOf(SoftDownLoad d, DownloadTaskInfo t) { d.sendTaskUpdate(t); }
	public static void sendTaskCompleteOf(SoftDownLoad d, DownloadTaskInfo t) { d.sendTaskComplete(t); }
	public static void sendInstallCodeOf(SoftDownLoad d, int id) { d.sendInstallCode(id); }
	public static void sendInstallErrorOf(SoftDownLoad d, int id) { d.sendInstallError(id); }
	public static void sendDataUpdateOf(SoftDownLoad d, DownloadTaskInfo t) { d.sendDataUpdate(t); }
	public static void openPackageOf(SoftDownLoad d, String name) { d.openPackage(name); }
	public static String formatSizeOf(SoftDownLoad d, long size) { return d.formatSize(size); }
	public static String formatSpeedOf(SoftDownLoad d, long speed) { return d.formatSpeed(speed); }
	/**
	 * Despite its name, this only shows text as a short toast via showNotice.
	 */
	public static void startByName(SoftDownLoad d, String text) { d.showNotice(text); }
	/**
	 * launchService and launchActivity both delegate to the same navigateToWithExtras call.
	 */
	public static void launchService(SoftDownLoad d, Context c, Class<?> target, Bundle b) { d.navigateToWithExtras(c, target, b); }
	public static void launchActivity(SoftDownLoad d, Context c, Class<?> target, Bundle b) { d.navigateToWithExtras(c, target, b); }
}
