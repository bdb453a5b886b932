package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;

import com.qihoo360.mobilesafe.setting.view.SettingInterstingView;

public class InterstingViewHandler extends Handler{

	SettingInterstingView	view;

	public InterstingViewHandler(SettingInterstingView view) {
		super();
		this.view = view;
	}
	
	public void handleMessage(Message message){
		switch(message.what){
		case 0:	
			ViewScaleAnimation scaleAnimation = new ViewScaleAnimation(view,0.5f, 1f, 0.5f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(1000);
			scaleAnimation.setFillAfter(true);
			scaleAnimation.setInterpolator(new OvershootInterpolator());

			SettingInterstingView.getCycleImage(view).setAnimation(scaleAnimation);
			SettingInterstingView.getCycleImage(view).startAnimation(scaleAnimation);
			break;
		case 1:
			RotateAnimation cycleAnimation = new RotateAnimation(0f, 360f,
					(float) SettingInterstingView.getCycleImage(view).getWidth() / 2f,
					(float) SettingInterstingView.getCycleImage(view).getHeight() / 2f);
			cycleAnimation.setDuration(3000);
			cycleAnimation.setFillAfter(true);
			cycleAnimation.setRepeatCount(-1);
			cycleAnimation.setRepeatMode(Animation.RESTART);
			cycleAnimation.setInterpolator(new LinearInterpolator());
			SettingInterstingView.getCycleImage(view).setAnimation(cycleAnimation);
			SettingInterstingView.getCycleImage(view).startAnimation(cycleAnimation);
			break;
		}
		super.handleMessage(message);
	}
	
}
