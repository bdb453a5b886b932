package com.qihoo360.mobilesafe.softmgr.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import com.qihoo360.mobilesafe_mobilepad.R;

/**
 * SoftCenter's tab bar: one tab per page (home, must-have, games, apps), the selected one marked,
 * and the counts of running downloads and of available upgrades.
 */
public class SoftCenterActionTitle extends LinearLayout {

	private static final int[] TABS = { R.string.soft_center_tab_index, R.string.soft_center_tab_necessary,
			R.string.soft_center_tab_game, R.string.soft_center_tab_app };

	private final TextView[] tabs = new TextView[TABS.length];
	private final TextView downloads;
	private final TextView upgrades;
	private SoftCenter softCenter;

	public SoftCenterActionTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < TABS.length; i++) {
			final int page = i;
			tabs[i] = new TextView(context);
			tabs[i].setText(TABS[i]);
			tabs[i].setPadding(16, 8, 16, 8);
			tabs[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (softCenter != null) {
						softCenter.selectPage(page);
					}
				}
			});
			addView(tabs[i]);
		}
		downloads = new TextView(context);
		upgrades = new TextView(context);
		addView(downloads);
		addView(upgrades);
		TextView menu = new TextView(context);
		menu.setText(R.string.appcenter_menu);
		menu.setPadding(16, 8, 16, 8);
		menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (softCenter != null) {
					((SoftCenterMenu) softCenter.findViewById(R.id.id_sc_action_menu)).toggle();
				}
			}
		});
		addView(menu);
		selectTab(0);
	}

	public void setSoftCenter(SoftCenter softCenter) {
		this.softCenter = softCenter;
	}

	public void selectTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setBackgroundColor(i == index ? Color.rgb(0x2e, 0x7d, 0x32) : Color.TRANSPARENT);
			tabs[i].setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
		}
	}

	/** Running downloads (service reply 251). */
	public void setCount(int count) {
		downloads.setText(count > 0 ? getContext().getString(R.string.soft_center_download_count, count) : "");
	}

	/** Upgrades waiting (upgrade service, message 600). */
	public void updateCount(int count) {
		upgrades.setText(count > 0 ? getContext().getString(R.string.soft_center_disk_updates, count) : "");
	}
}
