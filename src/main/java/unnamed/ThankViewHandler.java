package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.animation.OvershootInterpolator;

import com.qihoo360.mobilesafe.setting.view.SpecialThankView;

public class ThankViewHandler extends Handler{
	SpecialThankView	view;

	public ThankViewHandler(SpecialThankView view) {
		this.view = view;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			SpecialThankView.setRemainDistance(view, SpecialThankView.getContentView(view).getHeight() - SpecialThankView.getScrollView(view).getHeight()
					- SpecialThankView.getScrollView(view).getScrollY());
			SpecialThankView.setLastScrollY(view, SpecialThankView.getScrollView(view).getScrollY());
			if (SpecialThankView.getRemainDistance(view) == 0) {
				SpecialThankView.getAnimView(view).clearAnimation();
			} else {
				long l = SpecialThankView.getRemainDistance(view) * (SpecialThankView.getScrollDuration(view)
						/ (SpecialThankView.getContentView(view).getHeight() - SpecialThankView.getScrollView(view).getHeight()));
				ThankViewRotateAnimation theviewrotateanimation = new ThankViewRotateAnimation(view,
						0.0F,
						SpecialThankView.getRemainDistance(view),
						(float) SpecialThankView.getAnimView(view).getWidth()
								/ 2.0F,
						(float) SpecialThankView.getAnimView(view).getHeight()
								/ 2.0F);
				theviewrotateanimation.setDuration(l <= 0L ? 500L : l);
				theviewrotateanimation.setInterpolator(new OvershootInterpolator());
				SpecialThankView.getAnimView(view).setAnimation(theviewrotateanimation);
				SpecialThankView.getAnimView(view).startAnimation(theviewrotateanimation);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
