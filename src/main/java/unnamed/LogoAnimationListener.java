package unnamed;

import android.view.animation.Animation;

import com.qihoo360.mobilesafe.setting.view.SettingInterstingLogo;

class LogoAnimationListener implements Animation.AnimationListener {
	
	final LogoHandler	handler;

	LogoAnimationListener(LogoHandler logoHandler) {
		super();
		handler = logoHandler;
	}

	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		SettingInterstingLogo.setAnimating(handler.logo, true);
	}
}
