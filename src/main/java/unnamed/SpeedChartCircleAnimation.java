/*
 * Draws a growing filled dot with a text label onto a SpeedChartCircle's canvas over 300 ms. The
 * dot and the label share the chart's paint, so each draw resets and restyles it first. Nothing is
 * drawn once the chart reports that it is cleared.
 */
package unnamed;

import android.graphics.Paint;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.netmgr.view.SpeedChartCircle;

/**
 * 速度曲线图中, 坐标圆点的动画器
 * 
 * 
 */
public class SpeedChartCircleAnimation extends Animation {

	
	/* 圆心X坐标 */
	private float centerX;
	
	/* 圆心Y坐标 */
	private float centerY;
	
	/* 是否为高亮 */
	private boolean highlight;
	
	/* 速度标签文字 */
	private String label;
	
	/* 待显示动画的视图控件 */
	final SpeedChartCircle chart;
	
	
	/**
	 * 构造函数
	 * @param c			待显示动画的视图控件
	 * @param hl		是否为高亮
	 * @param l			速度大小
	 * @param cx		圆心X坐标
	 * @param cy		圆心Y坐标
	 */
	public SpeedChartCircleAnimation(SpeedChartCircle c, boolean hl, String l, float cx, float cy)
	{
		chart = c;
		highlight = hl;
		label = l;
		centerX = cx;
		centerY = cy;
	}
	

	@Override
	/* 初始化 */
	public void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		this.setDuration(300L);
	}
	
	
	@Override
	/* 执行动画 */
	protected void applyTransformation(float interpolatedTime, Transformation t) 
	{
		super.applyTransformation(interpolatedTime, t);
		if (!SpeedChartCircle.isCleared(chart))
		{
			// The radius grows linearly with time, reaching half of circleRadius at 0.5; the label
			// is redrawn every frame at the same spot.
			float radius = interpolatedTime * SpeedChartCircle.circleRadius;
			
			SpeedChartCircle.getPaint(chart).reset();
			SpeedChartCircle.getPaint(chart).setStyle(Paint.Style.FILL);
			SpeedChartCircle.getPaint(chart).setAntiAlias(true);
			SpeedChartCircle.getPaint(chart).setColor(SpeedChartCircle.getColor(chart));
			SpeedChartCircle.getCanvas(chart).drawCircle(centerX, centerY, radius, SpeedChartCircle.getPaint(chart));
			
			drawLabel(label, centerX, centerY);
		}
	}
	
	
	/**
	 * 在绘图上绘制文字信息
	 * @param text	绘制文字信息
	 * @param x		圆心X坐标
	 * @param y		圆心Y坐标
	 */
	private void drawLabel(String text, float x, float y) 
	{		
		SpeedChartCircle.getPaint(chart).reset();
		SpeedChartCircle.getPaint(chart).setStyle(Paint.Style.STROKE);
		SpeedChartCircle.getPaint(chart).setColor(SpeedChartCircle.getColor(chart));
		SpeedChartCircle.getPaint(chart).setTextSize(SpeedChartCircle.getTextSize(chart));
		
		float w = SpeedChartCircle.getPaint(chart).measureText(text);
		// The width of "M" stands in for the text height.
		float h = SpeedChartCircle.getPaint(chart).measureText("M");
		float ox = x - w/2;
		// When the point lies less than two text heights from the top, the label goes below the
		// dot. With h 12 and y 20, 8 < 12, so y becomes 20 + 2·circleRadius + 12; otherwise the
		// label sits h above the center.
		if (y - h < h)
		{
			y = y + 2 * SpeedChartCircle.circleRadius + h;
		} 
		else 
		{
			y = y - h;
		}
		
		SpeedChartCircle.getCanvas(chart).drawText(text, ox, y, SpeedChartCircle.getPaint(chart));
	}
}
