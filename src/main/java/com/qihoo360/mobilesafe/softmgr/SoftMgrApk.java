package com.qihoo360.mobilesafe.softmgr;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.support.root.IRootClient;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;

import unnamed.ApkDownloader;
import unnamed.AppInfo4;
import unnamed.AppListAdapter;
import unnamed.DialogCancelListener;
import unnamed.DialogKeyListener;
import unnamed.DialogOkListener;
import unnamed.FileUtils;
import unnamed.FirewallStateListener;
import unnamed.PadDialog;
import unnamed.RootInstallTask;
import unnamed.RootUtils;
import unnamed.SoftMgrCallback;
import unnamed.SoftMgrConnection;
import unnamed.SoftMgrHandler;
import unnamed.UninstallTask;

/**
 * APK files: the APK files found on the mounted storage (ApkDownloader's scan), each marked
 * installed, newer or older than the installed package. Checked files are installed (through root
 * when the daemon holds it, else by the system installer) or deleted.
 */
public class SoftMgrApk extends PadScrollActivity {

	private final Handler handler = new SoftMgrHandler(this);
	private final ServiceConnection connection = new SoftMgrConnection(this);
	private final FirewallStateListener rootCallback = new SoftMgrCallback(this, handler);
	private final ArrayList<AppInfo4> apks = new ArrayList<AppInfo4>();
	private final ArrayList<AppInfo4> removedItems = new ArrayList<AppInfo4>();
	private ApkDownloader apkManager;
	private AppListAdapter adapter;
	private IRootClient rootClient;
	private boolean rootReady;
	private AsyncTask loadTask;
	private RootInstallTask rootInstallTask;
	private UninstallTask uninstallTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softmgr_apk);
		addTitle((LinearLayout) findViewById(R.id.softmgr_apk_parent), "SoftMgrApk");
		adapter = new AppListAdapter(this, this);
		adapter.setItems(apks);
		ListView list = (ListView) findViewById(R.id.softmgr_apk_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppInfo4 info = adapter.getItemAt(position);
				info.selected = !info.selected;
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.softmgr_apk_install).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				installSelected();
			}
		});
		findViewById(R.id.softmgr_apk_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<AppInfo4> selected = adapter.getSelectedItems();
				if (!selected.isEmpty()) {
					uninstallTask = new UninstallTask(SoftMgrApk.this, SoftMgrApk.this, selected);
					uninstallTask.execute();
				}
			}
		});
		apkManager = new ApkDownloader(getApplicationContext());
		apkManager.addListener(handler, 1);
		RootUtils.registerConnection(getApplicationContext(), connection);
		reloadApks(this);
	}

	@Override
	public void onDestroy() {
		apkManager.removeListener(handler);
		apkManager.stop();
		RootUtils.unregisterConnection(getApplicationContext(), connection);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (AppInfo4 info : apks) {
			info.refresh(getApplicationContext());
		}
		adapter.notifyDataSetChanged();
	}

	private void installSelected() {
		ArrayList<AppInfo4> selected = adapter.getSelectedItems();
		if (selected.isEmpty()) {
			return;
		}
		if (rootReady && rootClient != null) {
			rootInstallTask = new RootInstallTask(this, this, selected);
			loadTask = rootInstallTask;
			PadDialog dialog = new PadDialog(this);
			dialog.addButtons(2, this);
			dialog.setTitle(R.string.software_root_install_message_title);
			dialog.setButtonTextRes(0, R.string.software_popup_btn_confirm);
			dialog.setButtonTextRes(1, R.string.software_popup_btn_concel);
			dialog.setButtonListener(0, new DialogOkListener(this, dialog));
			dialog.setButtonListener(1, new DialogCancelListener(this, dialog));
			dialog.setOnKeyListener(new DialogKeyListener(this));
			dialog.showDialog();
			return;
		}
		// No root: the system installer takes each file in turn.
		for (AppInfo4 info : selected) {
			info.selected = false;
			apkManager.installApk(info, this, 0);
		}
		adapter.notifyDataSetChanged();
	}

	/** The files deleted since the last install result. */
	public ArrayList<AppInfo4> getRemovedItems() {
		return removedItems;
	}

	/** Deletes the file and drops it from the list. */
	public void delete(AppInfo4 info) {
		if (apkManager.deleteFile(info)) {
			removedItems.add(info);
		}
	}

	// Accessors for the helpers in package unnamed.
	public static AppListAdapter getAdapter(SoftMgrApk a) { return a.adapter; }
	public static SoftMgrApk getApkManager(SoftMgrApk a) { return a; }
	public static int getApkCount(SoftMgrApk a) { return a.apks.size(); }
	public static Handler getHandler(SoftMgrApk a) { return a.handler; }
	public static IRootClient getRootClient(SoftMgrApk a) { return a.rootClient; }
	public static void setRootClient(SoftMgrApk a, IRootClient c) { a.rootClient = c; }
	public static FirewallStateListener getRootCallback(SoftMgrApk a) { return a.rootCallback; }
	public static int getRootState(SoftMgrApk a) { return a.rootReady ? 1 : 0; }
	public static AsyncTask getLoadTask(SoftMgrApk a) { return a.loadTask; }
	public static void setLoadTask(SoftMgrApk a, AsyncTask t) { a.loadTask = t; }
	public static void setRootInstallTask(SoftMgrApk a, RootInstallTask t) { a.rootInstallTask = t; }
	public static void setUninstallTask(SoftMgrApk a, UninstallTask t) { a.uninstallTask = t; }

	public static void applyFirewallState(SoftMgrApk a, boolean rootReady) {
		a.rootReady = rootReady;
	}

	public static void onRootInstallFailed(SoftMgrApk a, int state) {
		Toast.makeText(a, a.getString(R.string.appmgr_root_install_failed, state), Toast.LENGTH_SHORT).show();
	}

	/** Shows the apk manager's files as they are now (after a delete or an install). */
	public static void refreshList(SoftMgrApk a) {
		reloadApks(a);
	}

	/** Takes the scan's current files into the list, sorted. */
	public static void reloadApks(SoftMgrApk a) {
		a.apks.clear();
		a.apks.addAll(a.apkManager.getFiles());
		a.adapter.sortItems();
		a.adapter.notifyDataSetChanged();
	}

	public static void updateViews(SoftMgrApk a) {
		if (a.adapter.isEmpty()) {
			showEmptyView(a);
		} else {
			showListView(a);
		}
	}

	public static void showEmptyView(SoftMgrApk a) {
		a.findViewById(R.id.softmgr_apk_list).setVisibility(View.GONE);
		a.findViewById(R.id.softmgr_apk_empty).setVisibility(View.VISIBLE);
	}

	public static void showListView(SoftMgrApk a) {
		a.findViewById(R.id.softmgr_apk_empty).setVisibility(View.GONE);
		a.findViewById(R.id.softmgr_apk_list).setVisibility(View.VISIBLE);
	}

	/** The scan started (the apk manager's event 1). */
	public static void onAppInstalled(SoftMgrApk a) {
		a.showWaiting(a.getString(R.string.appmgr_loading));
	}

	/** The scan's list changed (event 3). */
	public static void onAppUninstalled(SoftMgrApk a) {
		reloadApks(a);
	}

	/** The scan ended (event 4): the list is complete. */
	public static void onStorageMounted(SoftMgrApk a) {
		a.hideWaiting();
		reloadApks(a);
		updateViews(a);
	}

	public static String formatSize(Context context, long size) {
		return FileUtils.formatSize(size);
	}
}
