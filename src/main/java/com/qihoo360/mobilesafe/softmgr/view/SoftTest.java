/*
 * A SeekBar whose only override passes setMinimumHeight straight to super, so it behaves like a
 * plain SeekBar.
 */
package com.qihoo360.mobilesafe.softmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SoftTest extends SeekBar {

	public SoftTest(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setMinimumHeight(int minHeight) {
		super.setMinimumHeight(minHeight);
	}

}
