package com.qihoo360.mobilesafe.softmgr.view;

import android.util.SparseArray;
import android.widget.GridView;
import android.widget.Toast;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import java.util.ArrayList;

import unnamed.NecessaryItemAdapter;
import unnamed.SoftCenterDataManager;

/**
 * SoftCenter's page 1: the must-have apps, category by category, as the data manager has placed
 * them.
 */
public class SoftCenterPagerNecessary extends GridView {

	public SoftCenterDataManager dataManager;
	private final NecessaryItemAdapter adapter;

	public SoftCenterPagerNecessary(SoftCenter center) {
		super(center);
		setNumColumns(2);
		adapter = new NecessaryItemAdapter(center, center, this);
		setAdapter(adapter);
	}

	public void setHelper(SoftCenterDataManager dataManager) {
		this.dataManager = dataManager;
		adapter.setListener(dataManager);
	}

	public void refresh() {
		if (dataManager == null) {
			return;
		}
		// The categories' items in turn, keyed by their place so the rows keep this order.
		SparseArray rows = new SparseArray();
		for (Object name : new ArrayList(dataManager.getLoadedNames())) {
			SparseArray items = dataManager.getItemsByName((String) name);
			for (int i = 0; items != null && i < items.size(); i++) {
				rows.put(rows.size(), items.valueAt(i));
			}
		}
		adapter.setData(rows);
	}

	public void notifyChanged() {
		refresh();
	}

	public void clear() {
		adapter.setData(new SparseArray());
	}

	public void showMessage(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}
}
