/*
 * End listener for SpeedResultLineAnimation. When the slide ends, it schedules the line's hide
 * message (code 2) 500 ms later and at once tells the view's line listener, if one is set, that
 * the line has finished.
 */
package unnamed;

import android.view.animation.Animation;

import com.qihoo360.mobilesafe.netmgr.view.SpeedResultLineView;

/**
 * 动画监听器实现类
 * 
 * 
 */
class SpeedResultLineAnimationListener implements Animation.AnimationListener {
	
	/**
	 * 指向动画的执行器
	 */
	final SpeedResultLineAnimation animation;

	
	/**
	 * 构造函数
	 * @param a	指向动画的执行器
	 */
	SpeedResultLineAnimationListener(SpeedResultLineAnimation a)
	{
		this.animation = a;
	}
	
	
	public void onAnimationStart(Animation animation) {
	}

	
	public void onAnimationRepeat(Animation animation) {
	}

	
	public void onAnimationEnd(Animation animation) 
	{
		SpeedResultLineView.getLineHandler(this.animation.view).sendEmptyMessageDelayed(2, 500);
		if (SpeedResultLineView.getLineListener(this.animation.view) != null)
		{
			SpeedResultLineView.getLineListener(this.animation.view).onLineFinished();
		}
	}
}
