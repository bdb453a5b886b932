/*
 * Installs a downloaded APK and reports the progress as broadcasts that carry the task's AppInfo2
 * Bundle. The caller calls init, then loadTask, then run. run checks that the file exists, then
 * either installs silently with pm through a shell when root is available and granted, or opens
 * the system installer. After a silent install, the task compares the installed versionCode with
 * the stored record to decide between success and a fallback to the system installer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.support.root.IRootClient;

import java.io.File;
import java.util.ArrayList;

/**
 * 应用安装任务。此任务执行时会发送广播通知安装结果。
 */
public class RootInstallTask2 extends BaseAppCenterTask {

	private AppInfo2 task;
	private RootManager packageInstaller;
    /**
     * Package-private so that RootCheckTask can overwrite it after a failed shell install.
     */
    boolean isRoot;

	private IRootClient rootClient = null;
	RootCallback installCallback;

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs this task, and RootCheckTask runs there.
	 */
	private Handler handler = new TaskHandler(this);

	public RootInstallTask2(Context context, Messenger sourceMessenger, Messenger replyMessenger) {
		super(context, sourceMessenger, replyMessenger);
	}

	/**
	 * If init is never called, isRoot stays false and rootClient null, so installApk always falls
	 * back to the system installer and never touches packageInstaller.
	 */
	public void init(boolean isRoot, IRootClient rootClient, RootCallback callback) {
		this.isRoot = isRoot;
		this.rootClient = rootClient;
        this.installCallback = callback;

        packageInstaller = RootManager.getInstance(context);
	}

    private boolean isRootAvailable() {
        return isRoot && rootClient != null;
    }

    @Override
    public void run() {

        installApk(task);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress, long total, long downloaded) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onOk() {

    }

    @Override
    public void onError(int id) {

    }

    /**
     * 加载应用安装任务信息
     *
     * @param bundle 任务参数
     */
	public void loadTask(Bundle bundle) {
		task = AppInfo2.fromBundle(bundle);
	}

	/**
	 * A null task or a null apkPath makes this a silent no-op. A path whose file no longer exists
	 * is reported as status 1 on "install_apk_on_error".
	 */
	public void installApk(AppInfo2 task) {
    	if(task != null && task.apkPath != null){
    		File apk = new File(task.apkPath);
    		if(!apk.exists()){
    			//下载的文件被删除,通知界面
	            task.apkStatus = 1;
	            Intent intent1 = new Intent("install_apk_on_error");
	            intent1.putExtra("AppCenterApkInstallTask", AppInfo2.toBundle(task));
	            context.sendBroadcast(intent1);
    			return;
    		}

            // 判断软件是否已经ROOT过
        	if(isRootAvailable() && packageInstaller.isRootGranted()){

        		installSilently(task);
        	} else {
                startInstallIntent(task.apkPath);
        	}
        }
	}
	
	private void installSilently(final AppInfo2 task) {
		// Announces status 7 on "install_apk_on_progress" before the shell work starts.
		task.apkStatus = 7;
        Intent intent1 = new Intent("install_apk_on_progress");
        intent1.putExtra("AppCenterApkInstallTask", AppInfo2.toBundle(task));
        context.sendBroadcast(intent1);

		try {
			final ArrayList<String> cmd = new ArrayList<String>();
			cmd.add("-c");
			// 路径加单引号，避免被shell解析
			cmd.add("pm install -r '" + task.apkPath.replace("'", "'\\''") + "'");
            // Waits up to 60000 ms. Only an exit value of 0 goes on to the version check.
            int ret = ShellExecutor.execute(installCallback, "sh", cmd, 60000L);
			if (ret == 0) {
				PackageInfo packageInfo = null;
				try {
					PackageManager pm = context.getApplicationContext().getPackageManager();
					packageInfo = pm.getPackageInfo(task.packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				AppRecord appRecord = SoftCenterDbAdapter.getInstance(context.getApplicationContext()).loadAppInfoById(task.id);
				// An exit value of 0 alone is not trusted. The install counts as a success (status
				// 6) only when the installed versionCode equals the recorded one.
				if (packageInfo != null && packageInfo.versionCode == appRecord.versionCode ) {
					// 安装成功，发广播通知界面
		            task.apkStatus = 6;
		            intent1 = new Intent("install_apk_on_ok");
		            intent1.putExtra("AppCenterApkInstallTask", AppInfo2.toBundle(task));
		            context.sendBroadcast(intent1);
				} else {
					// 安装失败
					task.apkStatus = 5;
					Intent intent2 = new Intent("install_apk_on_error");
					intent2.putExtra("AppCenterApkInstallTask", AppInfo2.toBundle(task));
					context.sendBroadcast(intent2);
					// After reporting status 5, the task waits one second and then hands the same
					// file to the system installer.
					Thread.sleep(1000);
					// 重装
			        startInstallIntent(task.apkPath);
				}
			} else {
                // A non-zero exit value sends no broadcast. It only schedules a fresh root check
                // on the handler's thread.
                handler.post(new RootCheckTask(this));
            }
		} catch (Exception e){
            e.printStackTrace();
            // 安装过程异常，通知界面安装失败
            task.apkStatus = 5;
            Intent intent3 = new Intent("install_apk_on_error");
            intent3.putExtra("AppCenterApkInstallTask", AppInfo2.toBundle(task));
            context.sendBroadcast(intent3);
		}
	}
	
	private void startInstallIntent(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			Uri uri = Uri.fromFile(file);
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			// Opens the file through a file Uri with the package-archive MIME type. NEW_TASK is
			// required because context is not necessarily an Activity, and any start failure is
			// only printed.
			installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(installIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}
}
