/*
 * Draws a vertical bar at the left edge whose top is moved by setLineOffset, while its length
 * stays fixed and is derived from the screen height.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.qihoo360.mobilesafe.detect.view.DetectRankMenu;

public class RankMenuIndicator extends View {

	final DetectRankMenu menu;
	private Paint paint;
	private float startY = 0.0F;
	private float endY = 0.0F;
	private float barLength = 0.0F;

	public RankMenuIndicator(DetectRankMenu detectrankmenu, Context context) {
		super(context);
		menu = detectrankmenu;
		initPaint();
	}

	private void initPaint() {
		paint = new Paint(1);
		paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(20F);
		paint.setColor(Color.parseColor("#00000000"));
		// The bar length is 0.17 of the screen height, for example 170 pixels on a 1000-pixel
		// screen.
		barLength = (float) ((double) ScreenUtil.getScreenHeight(getContext()) * 0.17000000000000001D);
		startY = 0.0F;
		endY = startY + barLength;
	}

	public void setLineOffset(float f) {
		startY = f;
		endY = f + barLength;
		// postInvalidate schedules the redraw on the UI thread, so this method may be called from
		// any thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawLine(0.0F, startY, 0.0F, endY, paint);
	}
}
