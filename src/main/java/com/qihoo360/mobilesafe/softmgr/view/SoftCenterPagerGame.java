package com.qihoo360.mobilesafe.softmgr.view;

import android.widget.GridView;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import unnamed.GameItemAdapter;
import unnamed.GameListManager;

/**
 * SoftCenter's page 2: the games of the game list, as the helper holds them, in GameItemAdapter rows.
 */
public class SoftCenterPagerGame extends GridView {

	private final GameItemAdapter adapter;
	private GameListManager helper;

	public SoftCenterPagerGame(SoftCenter center) {
		super(center);
		setNumColumns(2);
		adapter = new GameItemAdapter(center, this, center);
		setAdapter(adapter);
	}

	public void setHelper(GameListManager helper) {
		this.helper = helper;
	}

	public void refresh() {
		if (helper != null) {
			adapter.setData(helper.getGameMap());
		}
	}
}
