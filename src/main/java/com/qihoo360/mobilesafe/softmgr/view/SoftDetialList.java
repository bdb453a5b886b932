/*
 * A ListView that passes each touch event to a registered SoftTouchScroll and consumes it,
 * skipping ListView's own touch handling.
 */
package com.qihoo360.mobilesafe.softmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SoftDetialList extends ListView {

	public SoftDetialList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * setTouchScroll must be called before the first touch, since onTouchEvent uses this field
	 * without a null check.
	 */
	private SoftTouchScroll touchScroll;

	/**
	 * 注册触摸监听
	 */
	public void setTouchScroll(SoftTouchScroll touchScroll) {
		this.touchScroll = touchScroll;
	}

	/**
	 * 将触摸事件交给touchScroll处理并消费
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning true keeps the rest of the gesture coming here; super is not called.
		touchScroll.onTouchEvent(ev);
		return true;
	}

}
