/*
 * Animates a ProgressbarWithUnit from 0 to a target value and acts as its own listener. When it
 * ends, it clears the bar's running-animation slot and then notifies the bar's listener, if one is
 * set.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.netmgr.view.ProgressbarWithUnit;

/**
 * 单位进度条动画器
 * 
 * 
 */
public class ProgressUnitAnimation extends Animation implements Animation.AnimationListener {

	
	/* 待显示单位进度动画的视图控件 */
	final ProgressbarWithUnit progressBar;
	
	/* 动画完成时，单位进度值 */
	private float targetValue;
	
	
	/**
	 * 构造函数
	 * @param progress	待显示单位进度动画的视图控件
	 * @param value		动画完成时，单位进度值
	 */
	public ProgressUnitAnimation(ProgressbarWithUnit progress, float value) {
		this.progressBar = progress;
		this.targetValue = value;
	}


	@Override
	/* 初始化 */
	public void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		// Duration, listener and decelerating interpolator are set here rather than in the
		// constructor, so they are applied each time the animation is initialized.
		this.setDuration(1500);
		this.setAnimationListener(this);
		this.setInterpolator(new DecelerateInterpolator());		
	}
	

	@Override
	/* 执行动画 */
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		super.applyTransformation(interpolatedTime, t);
		// The value starts from 0: with target 200, interpolated time 0.5 shows 100. The
		// decelerate curve makes the early frames move furthest.
		ProgressbarWithUnit.setProgressValue(this.progressBar, this.targetValue * interpolatedTime);
	}
	

	@Override
	/* 动画结束的回调函数 */
	public void onAnimationEnd(Animation animation) 
	{
		ProgressbarWithUnit.setRunningAnimation(progressBar, null);
		
		if (ProgressbarWithUnit.getListener(this.progressBar) != null)
		{
			ProgressbarWithUnit.getListener(this.progressBar).onAnimationFinished();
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
