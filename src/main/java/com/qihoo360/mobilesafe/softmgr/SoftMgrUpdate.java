package com.qihoo360.mobilesafe.softmgr;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.service.AppUpgradeService;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppStoreOpenClickListener;
import unnamed.BatchDownloadClickListener;
import unnamed.BatchUninstallClickListener;
import unnamed.BatchUpdateClickListener;
import unnamed.CloseBackKeyListener;
import unnamed.CloseDialogClickListener;
import unnamed.DoubleClickGuardListener;
import unnamed.DownloadItem;
import unnamed.DownloadListener;
import unnamed.FileUtils;
import unnamed.IconLoader;
import unnamed.PadDialog;
import unnamed.UninstallClickListener;
import unnamed.UpdateAppClickListener;
import unnamed.UpdateBackKeyListener;
import unnamed.UpdateCallbackImpl;
import unnamed.UpdateDismissClickListener;
import unnamed.UpdateMessageHandler2;
import unnamed.UpdateSearchKeyListener;
import unnamed.UpdateServiceConnection;
import unnamed.UpdateWithConfirmListener;
import unnamed.UpgradeListAdapter;
import unnamed.UpgradeService;
import unnamed.WirelessSettingsClickListener;

/**
 * App upgrades: the installed apps the store has a newer version of, as the upgrade service
 * (AppUpgradeService) finds them. Each row downloads, pauses, installs or opens its upgrade;
 * a click on a row opens its menu (ignore, what's new, cancel, uninstall the old version...).
 */
public class SoftMgrUpdate extends PadScrollActivity {

	private static final String IGNORE_LIST = "appmgr_cfipl.idx";

	private final boolean debug = false;
	private final Handler handler = new UpdateMessageHandler2(this);
	private final DownloadListener callback = new UpdateCallbackImpl(this);
	private final ServiceConnection connection = new UpdateServiceConnection(this);
	private final Map<String, DownloadItem> itemMap = new LinkedHashMap<String, DownloadItem>();
	private final Map<Integer, String> packageIndex = new HashMap<Integer, String>();
	private final List<DownloadItem> upgradeList = new ArrayList<DownloadItem>();
	private UpgradeService upgradeService;
	private UpgradeListAdapter adapter;
	private IconLoader iconCache;
	private TextView statusView;
	private View listContainer;
	private boolean loading;
	private long lastRefreshTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softmgr_update);
		addTitle((LinearLayout) findViewById(R.id.softmgr_update_parent), "SoftMgrUpdate");
		statusView = (TextView) findViewById(R.id.softmgr_update_status);
		listContainer = findViewById(R.id.softmgr_update_list_parent);
		iconCache = new IconLoader(this);
		adapter = new UpgradeListAdapter(this, this);
		ListView list = (ListView) findViewById(R.id.softmgr_update_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handler.obtainMessage(12, position, 0, adapter.getUpgradeItem(position)).sendToTarget();
			}
		});
		ImageView refresh = (ImageView) findViewById(R.id.softmgr_update_refresh);
		refresh.setOnClickListener(new DoubleClickGuardListener(this, refresh));
		findViewById(R.id.softmgr_update_wireless).setOnClickListener(new WirelessSettingsClickListener(this));
		findViewById(R.id.softmgr_update_download_all).setOnClickListener(new BatchDownloadClickListener(this));
		findViewById(R.id.softmgr_update_pause_all).setOnClickListener(new BatchUpdateClickListener(this));
		findViewById(R.id.softmgr_update_install_all).setOnClickListener(new BatchUninstallClickListener(this));
		setLoading(this, true);
		statusView.setText(R.string.appmgr_update_checking);
		Intent intent = new Intent(this, AppUpgradeService.class).setAction("com.qihoo360.mobilesafe.service.APP_UPGRADE");
		bindService(intent, connection, BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		if (upgradeService != null) {
			try {
				upgradeService.unregisterClient(callback);
			} catch (Exception e) {
			}
		}
		unbindService(connection);
		super.onDestroy();
	}

	// The row actions, as the list's listeners name them (getUpgradeManager / getUpdateManager).

	public void startUpgrade(DownloadListener client, String pkg) throws Exception {
		upgradeService.registerTask(client, pkg);
	}

	public void pauseUpgrade(DownloadListener client, String pkg) throws Exception {
		upgradeService.unregisterTask(client, pkg);
	}

	public void cancelUpgrade(DownloadListener client, String pkg) throws Exception {
		upgradeService.cancelTask(client, pkg);
	}

	public void installUpgrade(DownloadListener client, String pkg) throws Exception {
		upgradeService.stopTask(client, pkg);
	}

	/** Adds the package to the ignore list, or takes it off; the service reads the list again. */
	public void setIgnored(DownloadListener client, String pkg, boolean ignored) throws Exception {
		List list = FileUtils.loadList(getApplicationContext(), IGNORE_LIST);
		list.remove(pkg);
		if (ignored) {
			list.add(pkg);
		}
		FileUtils.saveList(getApplicationContext(), IGNORE_LIST, list);
		upgradeService.startTask(client, pkg);
	}

	public void setIgnored(Context context, String pkg, boolean ignored) throws Exception {
		setIgnored(callback, pkg, ignored);
	}

	/** Download again: the old file goes and a new download starts. */
	public void startUpdate(Context context, String pkg) throws Exception {
		upgradeService.cancelTask(callback, pkg);
		upgradeService.registerTask(callback, pkg);
	}

	/** Deletes the downloaded file. */
	public void dismissUpdate(Context context, String pkg) throws Exception {
		upgradeService.cancelTask(callback, pkg);
	}

	public void removeUpdate(Context context, String pkg) throws Exception {
		upgradeService.cancelTask(callback, pkg);
	}

	private PadDialog dialog(int buttons, CharSequence title, CharSequence message) {
		PadDialog dialog = new PadDialog(this);
		dialog.addButtons(buttons, this);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		return dialog;
	}

	private void tip(int message) {
		PadDialog dialog = dialog(1, getString(R.string.software_app_upgrade), getString(message));
		dialog.setButtonTextRes(0, R.string.software_popup_btn_confirm);
		dialog.setButtonListener(0, new CloseDialogClickListener(this, dialog));
		dialog.setOnKeyListener(new CloseBackKeyListener(this));
		dialog.showDialog();
	}

	// Accessors and actions for the helpers in package unnamed.
	public static boolean isDebug(SoftMgrUpdate u) { return u.debug; }
	public static Context getContext(SoftMgrUpdate u) { return u; }
	public static Context getAppContext(SoftMgrUpdate u) { return u.getApplicationContext(); }
	public static PackageManager getPackageManagerOf(SoftMgrUpdate u) { return u.getPackageManager(); }
	public static Handler getHandler(SoftMgrUpdate u) { return u.handler; }
	public static UpgradeListAdapter getAdapter(SoftMgrUpdate u) { return u.adapter; }
	public static Map<String, DownloadItem> getItemMap(SoftMgrUpdate u) { return u.itemMap; }
	public static Map<String, DownloadItem> getUpgradeMap(SoftMgrUpdate u) { return u.itemMap; }
	public static Map<Integer, String> getPackageIndex(SoftMgrUpdate u) { return u.packageIndex; }
	public static List<DownloadItem> getUpgradeList(SoftMgrUpdate u) { return u.upgradeList; }
	public static IconLoader getIconCache(SoftMgrUpdate u) { return u.iconCache; }
	public static UpgradeService getUpgradeService(SoftMgrUpdate u) { return u.upgradeService; }
	public static void setUpgradeService(SoftMgrUpdate u, UpgradeService s) { u.upgradeService = s; }
	public static DownloadListener getCallback(SoftMgrUpdate u) { return u.callback; }
	public static DownloadListener getUpgradeClient(SoftMgrUpdate u) { return u.callback; }
	public static SoftMgrUpdate getUpgradeManager(SoftMgrUpdate u) { return u; }
	public static SoftMgrUpdate getUpdateManager(SoftMgrUpdate u) { return u; }
	public static View getStatusView(SoftMgrUpdate u) { return u.statusView; }
	public static View getListContainer(SoftMgrUpdate u) { return u.listContainer; }
	public static long getLastRefreshTime(SoftMgrUpdate u) { return u.lastRefreshTime; }
	public static void setLastRefreshTime(SoftMgrUpdate u, long time) { u.lastRefreshTime = time; }
	public static void setStatusText(SoftMgrUpdate u, String text) { u.statusView.setText(text); }
	public static void setLoading(SoftMgrUpdate u, boolean loading) { u.loading = loading; }

	/** A refresh asks the service again; not while the first answer is awaited. */
	public static boolean canRefresh(SoftMgrUpdate u) {
		return u.upgradeService != null && !u.loading;
	}

	/** The rows in the order of the package index, each package once (a new answer appends it again). */
	public static void prepareList(SoftMgrUpdate u) {
		u.upgradeList.clear();
		for (int i = 0; i < u.packageIndex.size(); i++) {
			DownloadItem item = u.itemMap.get(u.packageIndex.get(i));
			if (item != null && !u.upgradeList.contains(item)) {
				u.upgradeList.add(item);
			}
		}
	}

	public static void refreshList(SoftMgrUpdate u) {
		prepareList(u);
		u.adapter.notifyDataSetChanged();
	}

	public static void hideLoadingView(SoftMgrUpdate u) {
		u.loading = false;
		u.statusView.setVisibility(View.VISIBLE);
	}

	public static void hideProgressView(SoftMgrUpdate u) {
		hideLoadingView(u);
	}

	public static void showErrorView(SoftMgrUpdate u) {
		u.listContainer.setVisibility(View.GONE);
		u.statusView.setText(R.string.appmgr_update_error);
		u.findViewById(R.id.softmgr_update_wireless).setVisibility(View.VISIBLE);
	}

	public static void showEmptyView(SoftMgrUpdate u) {
		u.listContainer.setVisibility(View.GONE);
		u.statusView.setText(R.string.appmgr_update_empty);
		u.findViewById(R.id.softmgr_update_wireless).setVisibility(View.GONE);
	}

	public static void showSdcardUnmounted(SoftMgrUpdate u) { u.tip(R.string.appmgr_no_sdcard); }
	public static void showNoSdCardTip(SoftMgrUpdate u) { u.tip(R.string.appmgr_no_sdcard); }
	public static void showStorageFull(SoftMgrUpdate u) { u.tip(R.string.appmgr_no_space); }
	public static void showNoSpaceTip(SoftMgrUpdate u) { u.tip(R.string.appmgr_no_space); }

	/** The upgrade's notes from the store. */
	public static void showEditionBrief(SoftMgrUpdate u, DownloadItem item) {
		PadDialog dialog = u.dialog(1, item.appName + " " + item.versionName, item.desc);
		dialog.setButtonTextRes(0, R.string.software_popup_btn_confirm);
		dialog.setButtonListener(0, new UpdateDismissClickListener(u, dialog));
		dialog.setOnKeyListener(new UpdateSearchKeyListener(u));
		dialog.showDialog();
	}

	/** The upgrade is signed otherwise than the installed app: download anyway, open the store, or remove the old app. */
	public static void confirmUnmatchedUpgrade(SoftMgrUpdate u, DownloadItem item) {
		PadDialog dialog = u.dialog(3, u.getString(R.string.appmgr_unmatched_title),
				u.getString(R.string.appmgr_unmatched_message, item.appName));
		dialog.setButtonTextRes(0, R.string.software_app_upgrade);
		dialog.setButtonTextRes(1, R.string.appmgr_open_store);
		dialog.setButtonTextRes(2, R.string.appmgr_uninstall_older);
		dialog.setButtonListener(0, new UpdateWithConfirmListener(u, dialog, item));
		dialog.setButtonListener(1, new AppStoreOpenClickListener(u, dialog, item));
		dialog.setButtonListener(2, new UninstallClickListener(u, dialog, item));
		dialog.setOnKeyListener(new UpdateBackKeyListener(u));
		dialog.showDialog();
	}

	/** Cancels the item's download and drops its row. */
	public static void removeItem(SoftMgrUpdate u, DownloadItem item) {
		try {
			u.upgradeService.cancelTask(u.callback, item.packageName);
		} catch (Exception e) {
		}
		u.itemMap.remove(item.packageName);
		u.packageIndex.clear();
		for (String pkg : u.itemMap.keySet()) {
			u.packageIndex.put(u.packageIndex.size(), pkg);
		}
		refreshList(u);
	}

	public static void installApp(SoftMgrUpdate u, String pkg, String name) {
		try {
			u.upgradeService.stopTask(u.callback, pkg);
		} catch (Exception e) {
		}
	}

	/** The install failed: offer to download again. */
	public static void handleItemStatus(SoftMgrUpdate u, DownloadItem item) {
		PadDialog dialog = u.dialog(2, u.getString(R.string.software_app_upgrade), u.getString(R.string.appmgr_install_failed, item.appName));
		dialog.setButtonTextRes(0, R.string.appmgr_download_again);
		dialog.setButtonTextRes(1, R.string.software_popup_btn_concel);
		dialog.setButtonListener(0, new UpdateAppClickListener(u, dialog, item));
		dialog.setButtonListener(1, new UpdateDismissClickListener(u, dialog));
		dialog.setOnKeyListener(new UpdateBackKeyListener(u));
		dialog.showDialog();
	}

	public static String formatSize(Context context, long size) {
		return FileUtils.formatSize(size);
	}
}
