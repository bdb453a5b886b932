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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.service.AppCenterService;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.AppInfo2;
import unnamed.AppInfo3;
import unnamed.Comment;
import unnamed.CommentPage;
import unnamed.FileUtils;
import unnamed.SoftDetailConnection;
import unnamed.SoftDetailHandler;
import unnamed.SoftDetailInstallReceiver;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The detail of one store app, opened with its "id": it asks AppCenterService for the app's
 * detail (request 16) and shows the answer (17), or the error text (18); with the detail it asks for
 * the app's comments by its baike name (request 19) and lists them with their authors (20).
 */
public class SoftDetail extends PadScrollActivity {

	private final Handler handler = new SoftDetailHandler(this);
	private final Messenger messenger = new Messenger(handler);
	private final ServiceConnection connection = new SoftDetailConnection(this);
	private final BroadcastReceiver installReceiver = new SoftDetailInstallReceiver(this);
	private Context appContext;
	private int appId;
	private Messenger service;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_detail);
		appContext = getApplicationContext();
		appId = getIntent().getIntExtra("id", 0);
		addTitle((LinearLayout) findViewById(R.id.soft_detail_parent), "SoftDetail");
		FileUtils.bindService(appContext, AppCenterService.class, null, connection, BIND_AUTO_CREATE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("install_apk_on_progress");
		filter.addAction("install_apk_on_ok");
		filter.addAction("install_apk_on_error");
		appContext.registerReceiver(installReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FileUtils.unbindService("SoftDetail", appContext, connection);
		appContext.unregisterReceiver(installReceiver);
	}

	/** Sends the detail request for this screen's app to the service. */
	public static void requestDetail(SoftDetail d, Messenger service) {
		d.service = service;
		Message msg = Message.obtain(null, 16);
		msg.replyTo = d.messenger;
		Bundle data = new Bundle();
		data.putStringArray("SoftCenter", new String[] { String.valueOf(d.appId) });
		msg.setData(data);
		try {
			service.send(msg);
		} catch (RemoteException e) {
			// the service is gone: nothing is shown
		}
	}

	public static void showDetail(SoftDetail d, AppInfo3 info) {
		((TextView) d.findViewById(R.id.soft_detail_label)).setText(info.label);
		((TextView) d.findViewById(R.id.soft_detail_description)).setText(info.description);
		// The comment task reads a CommentPage: all types (7 = best|good|bad), from the first, 50 of them.
		Message msg = Message.obtain(null, 19);
		msg.replyTo = d.messenger;
		Bundle data = new Bundle();
		data.putString(CommentPage.KEY_BAIKE_NAME, info.baikeName);
		data.putInt(CommentPage.KEY_TYPE, 7);
		data.putInt(CommentPage.KEY_COUNT, 50);
		msg.setData(data);
		try {
			d.service.send(msg);
		} catch (RemoteException e) {
			// the service is gone: no comments are shown
		}
	}

	/** The comments, one row each: the text, and its author below it. */
	public static void showComments(SoftDetail d, CommentPage page) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (Object o : page.comments) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("content", ((Comment) o).content);
			row.put("user", ((Comment) o).userName);
			rows.add(row);
		}
		((ListView) d.findViewById(R.id.soft_detail_comments)).setAdapter(new SimpleAdapter(d, rows,
				android.R.layout.simple_list_item_2, new String[] { "content", "user" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	public static void showError(SoftDetail d) {
		((TextView) d.findViewById(R.id.soft_detail_description)).setText(R.string.software_net_error);
	}

	public static Handler getHandler(SoftDetail d) {
		return d.handler;
	}

	/** An install of this screen's app: 7 running, 8 done, 9 failed. */
	public static void showInstallState(SoftDetail d, int what, AppInfo2 task) {
		if (task.id == d.appId) {
			((TextView) d.findViewById(R.id.soft_detail_state)).setText(what == 7 ? R.string.software_down_progress_state_installing
					: what == 8 ? R.string.software_down_progress_state_open : R.string.appcenter_install_failed);
		}
	}
}
