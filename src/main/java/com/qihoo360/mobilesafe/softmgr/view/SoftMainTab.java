package com.qihoo360.mobilesafe.softmgr.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A tab of the app-manager hub: its title, with a small second line (the upgrade count).
 */
public class SoftMainTab extends Button {

	private CharSequence title;

	public SoftMainTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		title = getText();
	}

	public void setSmallText(CharSequence small) {
		setText(new SpannableStringBuilder(title).append('\n').append(small));
	}
}
