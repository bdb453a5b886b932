/*
 * A SeekBar that declines every touch by returning false without calling super, so its progress
 * changes only from code.
 */
package com.qihoo360.mobilesafe.softmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class SoftSeekBar extends SeekBar {

	public SoftSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return false;
	}
}
