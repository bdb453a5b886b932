package com.qihoo360.mobilesafe.softmgr.view;

import android.view.MotionEvent;

/**
 * Takes the touches of a SoftDetialList, which consumes them and leaves its scrolling to this.
 */
public interface SoftTouchScroll {

	void onTouchEvent(MotionEvent ev);
}
