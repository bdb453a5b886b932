package com.qihoo360.mobilesafe.netmgr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.SpeedChartCircleAnimation;

/**
 * Dot with the speed's label at the head of the speed curve, grown by SpeedChartCircleAnimation.
 */
public class SpeedChartCircle extends View {

    public static float circleRadius = 8;

    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private Canvas canvas;
    private boolean cleared = true;

    public static boolean isCleared(SpeedChartCircle c) { return c.cleared; }
    public static Paint getPaint(SpeedChartCircle c) { return c.paint; }
    public static int getColor(SpeedChartCircle c) { return c.getResources().getColor(R.color.orangered); }
    public static Canvas getCanvas(SpeedChartCircle c) { return c.canvas; }
    public static float getTextSize(SpeedChartCircle c) { return 14 * c.getResources().getDisplayMetrics().scaledDensity; }

    public SpeedChartCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startDrawing() {
        if (getWidth() > 0 && getHeight() > 0) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            cleared = false;
        }
    }

    public void stopDrawing() {
        cleared = true;
        clearAnimation();
    }

    /**
     * Moves the dot to (x, y) with the speed text beside it.
     */
    public void updateSpeed(boolean highlight, String label, float x, float y) {
        if (cleared || canvas == null)
            return;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        startAnimation(new SpeedChartCircleAnimation(this, highlight, label, x, y));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap != null)
            c.drawBitmap(bitmap, 0, 0, null);
    }
}
