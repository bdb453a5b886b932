package com.qihoo360.mobilesafe.softmgr.view;

import android.graphics.Color;
import android.util.SparseArray;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;

import unnamed.NecessaryItemAdapter;

/**
 * One category of the must-have page: its name over a grid of its apps, three to a line.
 */
public class SoftCenterPagerNecessaryChild extends LinearLayout {

	private final TextView title;
	private final NecessaryItemAdapter adapter;

	public SoftCenterPagerNecessaryChild(SoftCenter center, SoftCenterPagerNecessary pager) {
		super(center);
		setOrientation(VERTICAL);
		title = new TextView(center);
		title.setPadding(16, 8, 16, 8);
		title.setTextColor(Color.rgb(0x2e, 0x7d, 0x32));
		addView(title);
		GridView grid = new GridView(center);
		grid.setNumColumns(3);
		adapter = new NecessaryItemAdapter(center, center, grid);
		adapter.setListener(pager.dataManager);
		grid.setAdapter(adapter);
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void setData(String name, SparseArray items) {
		title.setText(name);
		adapter.setData(items == null ? new SparseArray() : items);
	}
}
