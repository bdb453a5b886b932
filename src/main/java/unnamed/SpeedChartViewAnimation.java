/*
 * Animates one segment of a speed curve on a SpeedChartView over 500 ms. Each frame draws a line
 * from the stored start point to the point reached so far, fills the area beneath it, and records
 * that point as the chart's last x and y. When the animation ends, it reports the direction flag
 * and the final point to the chart's ChartValuesListener. The segment's coordinates must be stored
 * through updateValues before the animation runs.
 */
package unnamed;

import android.graphics.Paint;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.netmgr.view.SpeedChartView;

/**
 * 速度曲线图的动画器
 * 
 * 
 */
public class SpeedChartViewAnimation extends Animation implements Animation.AnimationListener {

	
	/* 起始X坐标 */
	private float startX;
	
	/* 起始y坐标 */
	private float startY;
	
	/* 结束X坐标 */
	private float endX;
	
	/* 结束y坐标 */
	private float endY;
	
	/* 是否为反向 */
	private boolean reverse;
	

	/* 待显示动画的视图控件 */
	final SpeedChartView chart;
	
	
	/**
	 * 构造函数
	 * @param view	待显示动画的视图控件
	 */
	private SpeedChartViewAnimation(SpeedChartView view)
	{
		this.chart = view;
	}
	
	
	/**
	 * 构造函数
	 * @param view	待显示动画的视图控件
	 * @param token	仅用于区分构造函数
	 */
	public SpeedChartViewAnimation(SpeedChartView view, ChartAnimationToken token)
	{
		// The token argument only selects this public overload of the private constructor.
		this(view);
	}

	
	/**
	 * 设定初始化参数
	 * @param trigger	动画的触发器实例
	 * @param newReverse	是否为反向
	 */
	public static void updateValues(SpeedChartViewAnimation trigger, boolean newReverse, float startX, float startY, float endX, float endY)
	{
		// Until this is called, all coordinates are 0 and reverse is false, so the segment
		// collapses to the origin.
		trigger.storeValues(newReverse, startX, startY, endX, endY);
	}

	
	/**
	 * 存储初始化数据
	 * @param reverse	是否为反向
	 * @param startX	起始X坐标
	 * @param startY	起始y坐标
	 * @param endX	结束X坐标
	 * @param endY	结束y坐标
	 */
	private void storeValues(boolean reverse, float startX, float startY, float endX, float endY)
	{
		this.reverse = reverse;
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}
	
	
	@Override
	/* 初始化 */
	public void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		this.setDuration(500L);
		this.setAnimationListener(this);
	}

  
	@Override
	/* 执行动画 */
	protected void applyTransformation(float interpolatedTime, Transformation t) 
	{
		super.applyTransformation(interpolatedTime, t);
		// Linear interpolation: from start (0, 100) to end (40, 60) at time 0.5 gives (20, 80), so
		// each frame draws the segment grown out from the start point.
		float cx = this.startX + (this.endX - this.startX) * interpolatedTime;
		float cy = this.startY + (this.endY - this.startY) * interpolatedTime;
		
		this.drawLine2(this.startX, this.startY, cx, cy);
		this.drawArea(this.startX, this.startY, cx, cy);
		
		// Storing the current point lets onAnimationEnd report where the line actually stopped.
		SpeedChartView.setLastX(this.chart, cx);
		SpeedChartView.setLastY(this.chart, cy);
	}
	
	
	/**
	 * 在画布上绘制曲线
	 * @param startX	起始X坐标
	 * @param startY	起始y坐标
	 * @param endX	结束X坐标
	 * @param endY	结束y坐标
	 */
	private void drawLine2(float startX, float startY, float endX, float endY) 
	{
		SpeedChartView.getPaint(this.chart).reset();
		// The chart's paint is swapped for a new dithering Paint, then set up as an anti-aliased
		// stroke using the chart's stroke width and line color.
		SpeedChartView.setPaint(this.chart, new Paint(Paint.DITHER_FLAG));
		SpeedChartView.getPaint(this.chart).setStyle(Paint.Style.STROKE);
		SpeedChartView.getPaint(this.chart).setStrokeWidth(SpeedChartView.getStrokeWidth(this.chart));
		SpeedChartView.getPaint(this.chart).setColor(SpeedChartView.getLineColor(this.chart));
		SpeedChartView.getPaint(this.chart).setAntiAlias(true);
		
		SpeedChartView.getCanvas(this.chart).drawLine(startX, startY, endX, endY, SpeedChartView.getPaint(this.chart));
		// Invalidating makes the chart redraw with the updated canvas.
		this.chart.invalidate();
	}

	
	/**
	 * 绘制速度曲线绘制区域
	 * @param startX	起始X坐标
	 * @param startY	起始y坐标
	 * @param endX	结束X坐标
	 * @param endY	结束y坐标
	 */
	private void drawArea(float startX, float startY, float endX, float endY) 
	{
		SpeedChartView.getPaint(this.chart).reset();
		SpeedChartView.getPaint(this.chart).setStyle(Paint.Style.FILL);
		SpeedChartView.getPaint(this.chart).setColor(SpeedChartView.getAreaColor(this.chart));
		
		SpeedChartView.getPath(this.chart).moveTo(startX, startY);
		// The fill runs from the start point down to y = unitHeight * 8, across to the current x
		// and back up to the current point, closing a four-sided region under the segment.
		SpeedChartView.getPath(this.chart).lineTo(startX, SpeedChartView.getUnitHeight(this.chart) * 8);
		SpeedChartView.getPath(this.chart).lineTo(endX, SpeedChartView.getUnitHeight(this.chart) * 8);
		SpeedChartView.getPath(this.chart).lineTo(endX, endY);
		SpeedChartView.getPath(this.chart).close();
		
		SpeedChartView.getCanvas(this.chart).drawPath(SpeedChartView.getPath(this.chart), SpeedChartView.getPaint(this.chart));
	}

	
	@Override
	/* 动画结束的回调函数 */
	public void onAnimationEnd(Animation animation) 
	{
		if (SpeedChartView.getValuesListener(this.chart) != null)
		{
			SpeedChartView.getValuesListener(this.chart).onValuesChanged(reverse, SpeedChartView.getLastX(this.chart), SpeedChartView.getLastY(this.chart));
		}
	}

	
	@Override
	/* 动画开始的回调函数 */
	public void onAnimationStart(Animation animation) {
		
	}
	
	
	@Override
	/* 动画重复开始的回调函数 */
	public void onAnimationRepeat(Animation animation) {
		
	}
}
