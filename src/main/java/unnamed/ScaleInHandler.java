/*
 * Handler that, for message 0, makes the ViewGroup in msg.obj visible and plays a short pop-in
 * scale on it. Other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.qihoo360.mobilesafe.sysclear.view.SysClearProgress;

// 进度
public class ScaleInHandler extends Handler {
	final SysClearProgress progress;

	public ScaleInHandler(SysClearProgress progress) {
		super();
		this.progress = progress;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			// msg.obj must be a ViewGroup; anything else throws ClassCastException.
			ViewGroup v = (ViewGroup) msg.obj;
			v.setVisibility(View.VISIBLE);

			// Scales from 90% to full size around the view's centre over 200 ms. The overshoot
			// tension of 5 makes the view swell past full size before settling, and fillAfter
			// keeps the final scale.
			final ScaleAnimation animation = new ScaleAnimation(0.9f, 1.0f,
					0.9f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(200);
			animation.setFillAfter(true);
			animation.setInterpolator(new OvershootInterpolator(5.0f));
			v.startAnimation(animation);
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
