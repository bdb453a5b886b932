package com.qihoo360.mobilesafe.softmgr.view;

import android.widget.ListView;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.SoftCenterDataManager;
import unnamed.SoftCenterPagerAdapter;
import unnamed.SoftCenterPagerHolder;

/**
 * SoftCenter's page 1: the must-have apps, one row per category with its apps, as the data
 * manager has placed them.
 */
public class SoftCenterPagerNecessary extends ListView {

	public SoftCenterDataManager dataManager;
	private final SoftCenter softCenter;
	private final SoftCenterPagerAdapter adapter;

	public SoftCenterPagerNecessary(SoftCenter center) {
		super(center);
		softCenter = center;
		adapter = new SoftCenterPagerAdapter(center, this);
		setAdapter(adapter);
	}

	public void setHelper(SoftCenterDataManager dataManager) {
		this.dataManager = dataManager;
	}

	public void refresh() {
		// Nothing to show until the list file has given a category.
		if (dataManager == null || dataManager.getLoadedNames().isEmpty()) {
			return;
		}
		LinkedHashMap rows = new LinkedHashMap();
		for (Object name : new ArrayList(dataManager.getLoadedNames())) {
			SoftCenterPagerHolder holder = new SoftCenterPagerHolder(this);
			holder.title = (String) name;
			rows.put(name, holder);
		}
		adapter.setData(rows);
	}

	public void notifyChanged() {
		refresh();
	}

	public void clear() {
		adapter.notifyDataSetInvalidated();
	}

	/** A category of the list file is read. */
	public void showMessage(String category) {
		refresh();
	}
}
