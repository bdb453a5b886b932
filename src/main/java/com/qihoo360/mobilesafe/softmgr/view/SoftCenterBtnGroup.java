package com.qihoo360.mobilesafe.softmgr.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row's state button: the state's icon over its word.
 */
public class SoftCenterBtnGroup extends LinearLayout {

	private final ImageView icon;
	private final TextView label;

	public SoftCenterBtnGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setClickable(true);
		icon = new ImageView(context);
		label = new TextView(context);
		addView(icon);
		addView(label);
	}

	public void setLabel(String text) {
		label.setText(text);
	}

	public void setBtnBackgroud(Drawable drawable) {
		icon.setImageDrawable(drawable);
	}
}
