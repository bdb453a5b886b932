/*
 * Changes a SoftCenterDisk's title text while an animation runs, keeping the switch button
 * disabled from the start until the first repeat.
 */
package unnamed;

import android.view.animation.Animation;

import com.qihoo360.mobilesafe.index.view.SoftCenterDisk;

public class SoftCenterTextAnimationListener implements Animation.AnimationListener
{
	final SoftCenterDisk disk;
	final String text;
	
	public SoftCenterTextAnimationListener(SoftCenterDisk paramSoftCenterDisk, String paramString)
	{
		this.disk = paramSoftCenterDisk;
		this.text = paramString;
	}
	
	public void onAnimationEnd(Animation paramAnimation) {}
	
	public void onAnimationRepeat(Animation paramAnimation)
	{
		// Each repeat sets the stored text and re-enables the button. Nothing happens at the end,
		// so an animation that never repeats leaves the button disabled.
		SoftCenterDisk.getTitleView(this.disk).setText(this.text);
		SoftCenterDisk.getSwitchButton(this.disk).setEnabled(true);
	}
	
	public void onAnimationStart(Animation paramAnimation)
	{
		SoftCenterDisk.getSwitchButton(this.disk).setEnabled(false);
	}
}
