/*
 * Popup that wraps each content view in a PopLayout tied to this window, and keeps the last
 * drop-down anchor in the public view field.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import com.qihoo360.mobilesafe.ui.view.popup.PopLayout;

public class PopLayoutWindow extends PopupWindow {

	private PopLayout layout;
	public View view;

	private boolean centered = false;
	private Drawable background;

	@Override
	public void setContentView(View contentView) {
		super.setContentView(null);
		if (layout != null) {
			// Emptying the old wrapper detaches the previous content view, since an Android view
			// can have only one parent.
			layout.removeAllViews();
		}
		layout = new PopLayout(contentView, this, centered, background);
		super.setContentView(layout);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		view = anchor;
		super.showAsDropDown(anchor, xoff, yoff);
	}

	public PopLayoutWindow(Context context) {
		super(context);
	}
}
