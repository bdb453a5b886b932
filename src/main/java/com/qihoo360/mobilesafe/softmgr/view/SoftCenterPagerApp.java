package com.qihoo360.mobilesafe.softmgr.view;

import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;

import unnamed.AppItem;
import unnamed.SoftAppManager;

/**
 * SoftCenter's page 3: the apps of the app list, by label, as the helper holds them.
 */
public class SoftCenterPagerApp extends GridView {

	private final ArrayAdapter<String> adapter;
	private SoftAppManager helper;

	public SoftCenterPagerApp(SoftCenter center) {
		super(center);
		setNumColumns(2);
		adapter = new ArrayAdapter<String>(center, R.layout.soft_center_pager_app_item, R.id.id_sc_app_label,
				new ArrayList<String>());
		setAdapter(adapter);
	}

	public void setHelper(SoftAppManager helper) {
		this.helper = helper;
	}

	public void refresh() {
		adapter.clear();
		if (helper != null && helper.getAppMap() != null) {
			for (Object item : new ArrayList(helper.getAppMap().values())) {
				adapter.add(((AppItem) item).label);
			}
		}
	}
}
