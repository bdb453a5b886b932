package unnamed;

import com.qihoo360.mobilesafe.setting.view.SettingInterstingView;

public class ViewStateForwarder implements StateCallback{
	SettingInterstingView	view;

	public ViewStateForwarder(SettingInterstingView view) {
		super();
		this.view = view;
	}

	public void onStateChanged(boolean b) {
		if (SettingInterstingView.getShowListener(view) != null) {
			SettingInterstingView.getShowListener(view).onStateChanged(b);
		}
	}
}
