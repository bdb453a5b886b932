package com.qihoo360.mobilesafe.softmgr;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.service.AppUpgradeService;
import com.qihoo360.mobilesafe.softmgr.view.SoftMainTab;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.DownloadItem;
import unnamed.DownloadListener;
import unnamed.SoftMainCallback;
import unnamed.SoftMainConnection;
import unnamed.UpgradeHandler;
import unnamed.UpgradeService;

/**
 * The app-manager hub: tabs to upgrades, uninstall and backup, and APK files. The upgrades tab
 * shows how many upgrades the upgrade service knows (or the count it saved, for 8 hours).
 */
public class SoftMain extends PadScrollActivity {

	public boolean debug = false;
	private final Handler handler = new UpgradeHandler(this);
	private final Map<String, DownloadItem> upgradeItems = new HashMap<String, DownloadItem>();
	private final DownloadListener upgradeCallback = new SoftMainCallback(this);
	private final ServiceConnection connection = new SoftMainConnection(this);
	private UpgradeService upgradeService;
	private SoftMainTab notification;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softmgr_main);
		addTitle((LinearLayout) findViewById(R.id.softmgr_main_parent), "SoftMain");
		notification = (SoftMainTab) findViewById(R.id.softmgr_main_update);
		open(notification, SoftMgrUpdate.class);
		open(findViewById(R.id.softmgr_main_remove), SoftMgrRemove.class);
		open(findViewById(R.id.softmgr_main_apk), SoftMgrApk.class);
		Intent intent = new Intent(this, AppUpgradeService.class).setAction("com.qihoo360.mobilesafe.service.APP_UPGRADE");
		bindService(intent, connection, BIND_AUTO_CREATE);
	}

	private void open(View tab, final Class<?> screen) {
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateTo(SoftMain.this, screen);
			}
		});
	}

	@Override
	public void onDestroy() {
		if (upgradeService != null) {
			try {
				upgradeService.unregisterClient(upgradeCallback);
			} catch (Exception e) {
			}
		}
		unbindService(connection);
		super.onDestroy();
	}

	// Accessors for the helpers in package unnamed.
	public static Handler getHandler(SoftMain m) { return m.handler; }
	public static Map<String, DownloadItem> getUpgradeItems(SoftMain m) { return m.upgradeItems; }
	public static SoftMainTab getNotification(SoftMain m) { return m.notification; }
	public static UpgradeService getUpgradeService(SoftMain m) { return m.upgradeService; }
	public static void setUpgradeService(SoftMain m, UpgradeService s) { m.upgradeService = s; }
	public static DownloadListener getUpgradeCallback(SoftMain m) { return m.upgradeCallback; }
}
