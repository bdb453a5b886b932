package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.netmgr.view.SpeedDail;

/**
 * 速度计表盘的动画器
 * 
 * 
 */
public class SpeedDailRotateAnimation extends Animation {

	
	/* 开始角度 */
	private float startAngle;
	
	/* 结束角度 */
	private float endAngle;
	
	/* 水平旋转轴 */
	private float pivotX;
	
	/* 垂直旋转轴 */
	private float pivotY;
	
	/* 待显示动画的视图控件 */
	final SpeedDail dial;
	
	
	/**
	 * 构造函数
	 * @param d	待显示动画的视图控件
	 * @param x	水平旋转轴
	 * @param y	垂直旋转轴
	 */
	public SpeedDailRotateAnimation(SpeedDail d, float x, float y)
	{
		dial = d;
		pivotX = x;
		pivotY = y;
	}

	
	/**
	 * 存储开始角度和结束角度
	 * @param fromAngle	开始角度
	 * @param toAngle	结束角度
	 */
	public void setAngles(float fromAngle, float toAngle)
	{
		startAngle = fromAngle;
		endAngle = toAngle;
	}
	

	@Override
	/* 执行动画 */
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		// Linear sweep: from 0 to 180 degrees, time 0.5 gives 90 degrees about the pivot.
		float degrees = startAngle + (endAngle - startAngle) * interpolatedTime;
		// setRotate replaces the matrix contents instead of concatenating with them.
		t.getMatrix().setRotate(degrees, pivotX, pivotY);
	}
}
