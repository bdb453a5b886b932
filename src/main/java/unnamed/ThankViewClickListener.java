package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.setting.view.SpecialThankView;

public class ThankViewClickListener implements View.OnClickListener{
	final SpecialThankView view;

	public ThankViewClickListener(SpecialThankView view) {
		super();
		this.view = view;
	}

	public void onClick(View v) {
		view.handleClick();
	}
}
