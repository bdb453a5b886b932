package com.qihoo360.mobilesafe.softmgr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download row's background: the part done, green while the task runs and grey while it
 * stands.
 */
public class SoftDownItemProgress extends View {

	private final Paint paint = new Paint();
	private int progress;
	private boolean running = true;

	public SoftDownItemProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setState(boolean running) {
		this.running = running;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(running ? Color.rgb(0xa5, 0xd6, 0xa7) : Color.rgb(0xcf, 0xcf, 0xcf));
		canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
	}
}
