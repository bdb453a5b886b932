/*
 * Custom view whose only drawing is a vertical line at the left edge. Callers move the line by
 * setting its top, and the length fixed at construction is kept.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.qihoo360.mobilesafe.sysclear.view.SysClearCacheMenu;

// 画一条竖线，长度为屏幕高度的 0.17 倍

public class MenuIndicatorView extends View {
	final SysClearCacheMenu menu;

	private Paint paint;
	private float startY = 0, endY = 0;
	private float lineLength = 0;

	public MenuIndicatorView(SysClearCacheMenu menu, Context context) {
		super(context);
		this.menu = menu;

		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(20);
		paint.setColor(Color.parseColor("#00000000"));
		lineLength = (float) (ScreenUtil.getScreenHeight(getContext()) * 0.17);
		startY = 0;
		endY = startY + lineLength;
	}

	// 描画
	public void setStartY(float startY) {
		this.startY = startY;
		this.endY = startY + lineLength;
		// Uses postInvalidate, so this may be called from a thread other than the UI thread.
		this.postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawLine(0, startY, 0, endY, paint);
	}
}
