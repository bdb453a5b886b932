package com.qihoo360.mobilesafe.softmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;

/**
 * SoftCenter's slide menu. It holds no entries yet: the screens it would open (downloads,
 * search) are not in the build.
 */
public class SoftCenterMenu extends LinearLayout {

	private SoftCenter softCenter;

	public SoftCenterMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSoftCenter(SoftCenter softCenter) {
		this.softCenter = softCenter;
	}
}
