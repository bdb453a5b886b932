package com.qihoo360.mobilesafe.softmgr.view.index;

import android.widget.GridView;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;

import unnamed.SoftCenterIndexAdapter;
import unnamed.SoftCenterManager;

/**
 * SoftCenter's page 0 (home): one cell per group of the index list (the featured app, the app
 * list, the game list), each showing its apps, as the manager holds them.
 */
public class SoftCenterPagerIndex extends GridView {

	private final SoftCenterIndexAdapter adapter;
	private SoftCenter softCenter;
	private SoftCenterManager helper;

	public SoftCenterPagerIndex(SoftCenter center) {
		super(center);
		setNumColumns(1);
		adapter = new SoftCenterIndexAdapter(center, this);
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
		if (helper != null) {
			adapter.setData(helper.getCategories());
			adapter.notifyDataSetChanged();
		}
	}
}
