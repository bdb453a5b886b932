package com.qihoo360.mobilesafe.softmgr.view;

import android.util.SparseArray;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;

import unnamed.AppItem;
import unnamed.SoftCenterDataManager;

/**
 * SoftCenter's page 1: the must-have apps, category by category, as the data manager has placed
 * them.
 */
public class SoftCenterPagerNecessary extends GridView {

	public SoftCenterDataManager dataManager;
	private final ArrayAdapter<String> adapter;

	public SoftCenterPagerNecessary(SoftCenter center) {
		super(center);
		setNumColumns(2);
		adapter = new ArrayAdapter<String>(center, R.layout.soft_center_pager_necessary_item,
				R.id.id_sc_necessary_label, new ArrayList<String>());
		setAdapter(adapter);
	}

	public void setHelper(SoftCenterDataManager dataManager) {
		this.dataManager = dataManager;
	}

	public void refresh() {
		adapter.clear();
		if (dataManager == null) {
			return;
		}
		for (Object name : new ArrayList(dataManager.getLoadedNames())) {
			SparseArray items = dataManager.getItemsByName((String) name);
			for (int i = 0; items != null && i < items.size(); i++) {
				adapter.add(((AppItem) items.valueAt(i)).label);
			}
		}
	}

	public void notifyChanged() {
		refresh();
	}

	public void clear() {
		adapter.clear();
	}

	public void showMessage(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}
}
