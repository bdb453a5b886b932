/*
 * Handles messages on the handler's thread. Code 0 carries a ViewGroup in obj, which is made
 * visible and scaled from 90% to full size with an overshoot over 200 ms, keeping the final scale;
 * any other code only reaches the base handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.qihoo360.mobilesafe.netmgr.view.CircleProgressbar;

public class AnimHandler extends Handler
{
	final CircleProgressbar progressBar;

	public AnimHandler(CircleProgressbar progressbar)
	{
		progressBar = progressbar;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch(message.what)
		{
		default:
			break;

		case 0:
			ViewGroup viewgroup = (ViewGroup)message.obj;
			viewgroup.setVisibility(0);
			// Pivot type 1 is relative to the view itself, so 0.5 on both axes scales about the
			// view's centre.
			ScaleAnimation scaleanimation = new ScaleAnimation(0.9F, 1.0F, 0.9F, 1.0F, 1, 0.5F, 1, 0.5F);
			scaleanimation.setDuration(200L);
			scaleanimation.setFillAfter(true);
			scaleanimation.setInterpolator(new OvershootInterpolator(5F));
			viewgroup.startAnimation(scaleanimation);
			break;
		}
		super.handleMessage(message);
	}
}
