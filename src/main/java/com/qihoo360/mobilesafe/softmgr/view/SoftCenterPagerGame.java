package com.qihoo360.mobilesafe.softmgr.view;

import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;

import unnamed.AppItem;
import unnamed.GameListManager;

/**
 * SoftCenter's page 2: the games of the game list, by label, as the helper holds them.
 */
public class SoftCenterPagerGame extends GridView {

	private final ArrayAdapter<String> adapter;
	private GameListManager helper;

	public SoftCenterPagerGame(SoftCenter center) {
		super(center);
		setNumColumns(2);
		adapter = new ArrayAdapter<String>(center, R.layout.soft_center_pager_game_item_new, R.id.id_sc_game_label,
				new ArrayList<String>());
		setAdapter(adapter);
	}

	public void setHelper(GameListManager helper) {
		this.helper = helper;
	}

	public void refresh() {
		adapter.clear();
		if (helper != null && helper.getGameMap() != null) {
			for (Object item : new ArrayList(helper.getGameMap().values())) {
				adapter.add(((AppItem) item).label);
			}
		}
	}
}
