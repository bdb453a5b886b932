package com.qihoo360.mobilesafe.softmgr.view.index;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AppStatusInfo;
import unnamed.SoftCenterManager;
import unnamed.TabConfig;

/**
 * SoftCenter's page 0 (home): each group of the index list and its apps, as the manager holds
 * them.
 */
public class SoftCenterPagerIndex extends ListView {

	private final ArrayAdapter<String> adapter;
	private SoftCenter softCenter;
	private SoftCenterManager helper;

	public SoftCenterPagerIndex(SoftCenter center) {
		super(center);
		adapter = new ArrayAdapter<String>(center, android.R.layout.simple_list_item_1, new ArrayList<String>());
		setAdapter(adapter);
	}

	public void setSoftCenter(SoftCenter softCenter) {
		this.softCenter = softCenter;
	}

	public void setHelper(SoftCenterManager helper) {
		this.helper = helper;
	}

	public void resume() {
		refresh();
	}

	public void refresh() {
		adapter.clear();
		if (helper == null || helper.getCategories() == null) {
			return;
		}
		for (Object entry : new ArrayList(helper.getCategories().entrySet())) {
			TabConfig config = (TabConfig) ((Map.Entry) entry).getValue();
			LinkedHashMap apps = config == null ? null : config.getExtras();
			if (apps == null) {
				continue;
			}
			for (Object app : new ArrayList(apps.values())) {
				adapter.add(((AppStatusInfo) app).getLabel());
			}
		}
	}
}
