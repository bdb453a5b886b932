package com.qihoo360.mobilesafe.softmgr.view.index;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import com.qihoo360.mobilesafe.softmgr.SoftDetail;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.AppStatusInfo;
import unnamed.TabConfig;

/**
 * One cell of the home page: the group's title over a row of its apps; an app opens its detail
 * page. The parser keeps an app's id in its status field.
 */
public class SoftCenterPagerIndexLayoutParent extends LinearLayout {

	private final SoftCenter softCenter;
	private final TextView title;
	private final LinearLayout apps;

	public SoftCenterPagerIndexLayoutParent(SoftCenter softCenter, GridView gridView) {
		super(softCenter);
		this.softCenter = softCenter;
		setOrientation(VERTICAL);
		title = new TextView(softCenter);
		title.setPadding(16, 8, 16, 8);
		title.setTextColor(Color.rgb(0x2e, 0x7d, 0x32));
		addView(title);
		HorizontalScrollView scroll = new HorizontalScrollView(softCenter);
		apps = new LinearLayout(softCenter);
		scroll.addView(apps);
		addView(scroll);
	}

	public void setData(TabConfig config) {
		String name = config.getName();
		title.setText("app".equals(name) ? R.string.appcenter_index_app
				: "gamelist".equals(name) ? R.string.appcenter_index_games : R.string.appcenter_index_apps);
		apps.removeAllViews();
		LinkedHashMap extras = config.getExtras();
		if (extras == null) {
			return;
		}
		for (Object o : new ArrayList(extras.values())) {
			final AppStatusInfo info = (AppStatusInfo) o;
			TextView app = new TextView(softCenter);
			app.setText(info.getLabel());
			app.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_default, 0, 0);
			app.setPadding(16, 8, 16, 8);
			app.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					softCenter.startActivity(new Intent(softCenter, SoftDetail.class).putExtra("id", info.getStatus()));
				}
			});
			apps.addView(app);
		}
	}
}
