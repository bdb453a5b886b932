package com.qihoo360.mobilesafe.netmgr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.ChartAnimationToken;
import unnamed.ChartValuesListener;
import unnamed.SpeedChartViewAnimation;

/**
 * Speed curve: each sample draws, through SpeedChartViewAnimation, a line and the area under it
 * from the last point to the new one on a bitmap. The height is 8 units; a ratio of 1 reaches the
 * top.
 */
public class SpeedChartView extends View {

    private static final int POINTS = 20;

    private Paint paint = new Paint(Paint.DITHER_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas canvas;
    private float lastX, lastY = -1;
    private boolean drawing;
    private ChartValuesListener valuesListener;

    public static Paint getPaint(SpeedChartView v) { return v.paint; }
    public static void setPaint(SpeedChartView v, Paint paint) { v.paint = paint; }
    public static Canvas getCanvas(SpeedChartView v) { return v.canvas; }
    public static Path getPath(SpeedChartView v) { return v.path; }
    public static float getStrokeWidth(SpeedChartView v) { return 3 * v.getResources().getDisplayMetrics().density; }
    public static int getLineColor(SpeedChartView v) { return v.getResources().getColor(R.color.txt_blue); }
    public static int getAreaColor(SpeedChartView v) { return 0x401E64C8; }
    public static float getUnitHeight(SpeedChartView v) { return v.getHeight() / 8f; }
    public static ChartValuesListener getValuesListener(SpeedChartView v) { return v.valuesListener; }
    public static float getLastX(SpeedChartView v) { return v.lastX; }
    public static float getLastY(SpeedChartView v) { return v.lastY; }
    public static void setLastX(SpeedChartView v, float x) { v.lastX = x; }
    public static void setLastY(SpeedChartView v, float y) { v.lastY = y; }

    public SpeedChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValuesListener(ChartValuesListener listener) {
        valuesListener = listener;
    }

    public void startDrawing() {
        drawing = true;
        release();
        if (getWidth() > 0 && getHeight() > 0) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
        lastX = 0;
        lastY = getHeight();
        invalidate();
    }

    public void stopDrawing() {
        drawing = false;
        clearAnimation();
    }

    public void release() {
        if (bitmap != null)
            bitmap.recycle();
        bitmap = null;
        canvas = null;
    }

    /**
     * Adds the next point of the curve at height ratio (0..1).
     */
    public void updateSpeed(boolean isUpload, float ratio, float bytesPerSecond) {
        if (!drawing || canvas == null)
            return;
        float x = lastX + getWidth() / (float) POINTS;
        float y = getUnitHeight(this) * 8 * (1 - Math.min(1, Math.max(0, ratio)));
        SpeedChartViewAnimation animation = new SpeedChartViewAnimation(this, (ChartAnimationToken) null);
        SpeedChartViewAnimation.updateValues(animation, isUpload, lastX, lastY, x, y);
        startAnimation(animation);
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap != null)
            c.drawBitmap(bitmap, 0, 0, null);
    }
}
