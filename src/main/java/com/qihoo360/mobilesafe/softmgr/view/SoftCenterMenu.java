package com.qihoo360.mobilesafe.softmgr.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import com.qihoo360.mobilesafe.softmgr.SoftCenterSearch;
import com.qihoo360.mobilesafe.softmgr.SoftDownLoad;
import com.qihoo360.mobilesafe.softmgr.SoftMain;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.MenuAnimationListener;
import unnamed.MenuHandler;

/**
 * SoftCenter's slide menu: search, the downloads screen and the app manager. The title's menu
 * button toggles it through MenuHandler (0 opens, 1 closes); an entry closes it and opens its
 * screen.
 */
public class SoftCenterMenu extends LinearLayout {

	private final MenuHandler handler = new MenuHandler(this);
	private SoftCenter softCenter;

	public SoftCenterMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.rgb(0x45, 0x5a, 0x64));
		addEntry(R.string.appcenter_search, new Intent(context, SoftCenterSearch.class));
		addEntry(R.string.appcenter_menu_downloads, new Intent(context, SoftDownLoad.class));
		addEntry(R.string.appcenter_menu_app_manager, new Intent(context, SoftMain.class));
	}

	private void addEntry(int text, final Intent intent) {
		TextView entry = new TextView(getContext());
		entry.setText(text);
		entry.setTextColor(Color.WHITE);
		entry.setPadding(24, 16, 24, 16);
		entry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1);
				getContext().startActivity(intent);
			}
		});
		addView(entry);
	}

	public void setSoftCenter(SoftCenter softCenter) {
		this.softCenter = softCenter;
	}

	/** Opens the menu when it is closed, closes it when open. */
	public void toggle() {
		handler.sendEmptyMessage(getVisibility() == VISIBLE ? 1 : 0);
	}

	/** Slides in from the right; the listener shows it as the slide starts. */
	public static void openMenu(SoftCenterMenu menu) {
		Animation slide = new TranslateAnimation(menu.getWidth(), 0, 0, 0);
		slide.setDuration(300);
		slide.setAnimationListener(new MenuAnimationListener(menu));
		menu.startAnimation(slide);
		menu.setVisibility(VISIBLE);
	}

	public static void closeMenu(SoftCenterMenu menu) {
		menu.clearAnimation();
		menu.setVisibility(GONE);
	}
}
