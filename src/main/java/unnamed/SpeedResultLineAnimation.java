/*
 * Slides a SpeedResultLineView over 2 seconds and reports its progress. Every frame translates the
 * view and posts the current x to the view's line handler as message 0, and the final frame also
 * posts message 2. The distances are treated as absolute pixels, and the listener set in
 * initialize handles the end of the animation.
 */
package unnamed;

import android.os.Message;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.qihoo360.mobilesafe.netmgr.view.SpeedResultLineView;

/**
 * 动画的执行器
 * 
 * 
 */
public class SpeedResultLineAnimation extends TranslateAnimation {

	
	private float startX;
	private float endX;
	private float startY;
	private float endY;
	
	/**
	 * Every type stays ABSOLUTE, so resolveSize returns the given values unchanged, whatever the
	 * view and parent sizes.
	 */
	private int fromXType = Animation.ABSOLUTE;
	private int toXType = Animation.ABSOLUTE;
	private int fromYType = Animation.ABSOLUTE;
	private int toYType = Animation.ABSOLUTE;
	private float fromXValue = 0.0f;
	private float toXValue = 0.0f;
	private float fromYValue = 0.0f;
	private float toYValue = 0.0f;
	
	
	/* 指向动画视图 */
	final SpeedResultLineView view;
	
	
	/**
	 * 构造函数
	 * @param v	指向动画视图
	 * @param fromXDelta	起始X座标
	 * @param toXDelta	结束X座标
	 * @param fromYDelta	起始y座标
	 * @param toYDelta	结束y座标
	 */
	public SpeedResultLineAnimation(SpeedResultLineView v, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta)
	{
		super(fromXDelta, toXDelta, fromYDelta, toYDelta);
		
		this.view = v;
		fromXValue = fromXDelta;
		toXValue = toXDelta;
		fromYValue = fromYDelta;
		toYValue = toYDelta;
		
		fromXType = Animation.ABSOLUTE;
		toXType = Animation.ABSOLUTE;
		fromYType = Animation.ABSOLUTE;
		toYType = Animation.ABSOLUTE;
	}
	
	
	@Override
	/* 初始化 */
	public void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		
		// These settings are reapplied on each initialize. fillAfter keeps the view at its end
		// position once the animation stops, and a new end listener is created every time.
		this.view.setEnabled(true);
		this.setFillAfter(true);
		this.setRepeatCount(0);
		this.setDuration(2000);
		this.setInterpolator(new AccelerateDecelerateInterpolator());
		this.setAnimationListener(new SpeedResultLineAnimationListener(this));
		
		this.startX = this.resolveSize(this.fromXType, this.fromXValue, width, parentWidth);
		this.endX = this.resolveSize(this.toXType, this.toXValue, width, parentWidth);
		this.startY = this.resolveSize(this.fromYType, this.fromYValue, height, parentHeight);
		this.endY = this.resolveSize(this.toYType, this.toYValue, height, parentHeight);
	}
	
	
	@Override
	/* 执行动画 */
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		super.applyTransformation(interpolatedTime, t);
		float dx = this.startX;
		float dy = this.startY;
		
		// An axis whose start equals its end keeps its start value: x from 0 to 200 at time 0.25
		// gives 50 while y stays put.
		if (this.startX != this.endX)
		{
			dx = this.startX + (this.endX - this.startX) * interpolatedTime;
		}
		
		if (this.startY != this.endY)
		{
			dy = this.startY + (this.endY - this.startY) * interpolatedTime;
		}
		
		t.getMatrix().setTranslate(dx, dy);
		
		// A fresh Message each frame carries dx boxed as a Float, which SpeedResultLineHandler
		// unboxes for code 0.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = Float.valueOf(dx);
		SpeedResultLineView.getLineHandler(this.view).sendMessage(msg);
		
		if (interpolatedTime == 1.0f)
		{
			SpeedResultLineView.getLineHandler(this.view).sendEmptyMessage(2);
		}
	}
}
