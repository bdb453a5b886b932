package com.qihoo360.mobilesafe.softmgr.view;

import android.widget.GridView;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import unnamed.AppItemAdapter;
import unnamed.SoftAppManager;

/**
 * SoftCenter's page 3: the apps of the app list, as the helper holds them, in AppItemAdapter rows.
 */
public class SoftCenterPagerApp extends GridView {

	private final AppItemAdapter adapter;
	private SoftAppManager helper;

	public SoftCenterPagerApp(SoftCenter center) {
		super(center);
		setNumColumns(2);
		adapter = new AppItemAdapter(center, this, center);
		setAdapter(adapter);
	}

	public void setHelper(SoftAppManager helper) {
		this.helper = helper;
	}

	public void refresh() {
		if (helper != null) {
			adapter.setData(helper.getAppMap());
		}
	}
}
