/*
 * Runs a falling-flowers effect on a FlowerView. Each frame moves every flower by its fall and
 * drift speeds multiplied by the wall-clock seconds since the previous frame. It clamps each
 * flower at the view's bottom, redraws, and notifies the view once all flowers have landed. The
 * interpolator only shapes the progress value passed to super, not the flowers' motion.
 */
package unnamed;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.index.view.FlowerView;

public class FlowerAnimation extends Animation implements Animation.AnimationListener
{
	final FlowerView flowerView;
	private long     lastFrameTime;
	
	public FlowerAnimation(FlowerView paramFlowerView)
	{
		this.flowerView = paramFlowerView;
		// A 2000 ms run repeated 1000 times keeps frames coming for up to about 2000 seconds.
		setDuration(2000L);
		setRepeatCount(1000);
		setInterpolator(new AccelerateDecelerateInterpolator());
		this.flowerView.setAnimation(this);
	}
	
	protected void applyTransformation(float paramFloat, Transformation paramTransformation)
	{
		long l1 = System.currentTimeMillis();
		// Seconds since the last frame. The first frame gives 0, so flowers start where they are;
		// frames 40 ms apart give 0.04.
		float f1 = this.lastFrameTime == 0L ? 0.0F : ((float) (l1 - this.lastFrameTime)) / 1000.0F;
		this.lastFrameTime = l1;
		for (int i = 0;i < FlowerView.getFlowers(this.flowerView).size();i++)
		{
			Flower flower = (Flower) FlowerView.getFlowers(this.flowerView).get(i);
			flower.y += flower.fallSpeed * f1;
			// Clamping to the height lets the >= test below count this flower as landed.
			if (flower.y > this.flowerView.getHeight()) {
				flower.y = this.flowerView.getHeight();
			}
			flower.drift += flower.driftSpeed * f1;
		}
		this.flowerView.invalidate();
		
		// Finished once every flower has reached the bottom of the view
		boolean isFlowerOver = true;
		for (int j = 0;j < FlowerView.getFlowers(this.flowerView).size(); j++)
		{
			Flower localFlower = (Flower) FlowerView.getFlowers(this.flowerView).get(j);
			if (!(localFlower.y >= this.flowerView.getHeight())) {
				isFlowerOver = false;
			}
		}
		// With an empty flower list this stays true, so onFlowersFinished is called on every
		// frame.
		if (isFlowerOver) {
			this.flowerView.onFlowersFinished();
		}
		super.applyTransformation(paramFloat, paramTransformation);
	}
	
	public void onAnimationEnd(Animation paramAnimation)
	{
	}
	
	public void onAnimationRepeat(Animation paramAnimation)
	{
	}
	
	public void onAnimationStart(Animation paramAnimation)
	{
	}
}
