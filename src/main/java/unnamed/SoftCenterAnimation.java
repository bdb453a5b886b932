/*
 * Alpha animation for a SoftCenterDisk. Each frame maps progress to an alpha from 0 to 255 and
 * hands it, with the repeats so far and the raw progress, to the disk's updateAnimation. Start
 * resets the repeat count and prepares the disk with the target index and text, so both setters
 * must be called first. After the end, message 2 reaches the disk's handler 1500 ms later.
 */
package unnamed;

import android.os.Message;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.index.view.SoftCenterDisk;

public class SoftCenterAnimation extends Animation implements Animation.AnimationListener
{
	final SoftCenterDisk disk;
	private float        endAlpha        = 255.0F;
	private int          repeatIndex     = 0;
	private float        startAlpha      = 0.0F;
	private int          targetIndex;
	private String       text            = "";
	
	public SoftCenterAnimation(SoftCenterDisk paramSoftCenterDisk)
	{
		this.disk = paramSoftCenterDisk;
		setInterpolator(new AccelerateDecelerateInterpolator());
	}
	
	public void setText(String paramString)
	{
		this.text = paramString;
	}
	
	public void setTargetIndex(int paramInt)
	{
		this.targetIndex = paramInt;
	}
	
	public void setRepeatTimes(int paramInt)
	{
		setRepeatCount(paramInt);
		// Mode 1 is Animation.RESTART, so each repeat runs from 0 to 1 again.
		setRepeatMode(1);
	}
	
	protected void applyTransformation(float paramFloat, Transformation paramTransformation)
	{
		// For example, progress 0.5 gives (int) 127.5 = 127.
		int i = (int) (this.startAlpha + (this.endAlpha - this.startAlpha) * paramFloat);
		SoftCenterDisk.updateAnimation(this.disk, this.repeatIndex, i, paramFloat);
		super.applyTransformation(paramFloat, paramTransformation);
	}
	
	public void onAnimationStart(Animation ani)
	{
		this.repeatIndex = 0;
		SoftCenterDisk.prepareAnimation(this.disk, this.targetIndex, this.text);
	}
	
	@Override
	public void onAnimationEnd(Animation ani)
	{
		  Message message = new Message();
		message.what = 2;
		SoftCenterDisk.getAnimationHandler(this.disk).sendMessageDelayed(message, 1500L);
	}
	
	public void onAnimationRepeat(Animation ani)
	{
		this.repeatIndex += 1;
	}
}
