/*
 * Base for drop-down popups anchored to a view. The constructor sets up an auto-dismiss handler
 * and an outside-touch interceptor, then calls the subclass's initView to build the content. The
 * background and animation setters only record their values, and showAt applies them through the
 * superclass just before showing below the anchor. With auto-dismiss on, each show restarts a 2000
 * ms timer whose message makes the handler call dismiss.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.qihoo360.mobilesafe_mobilepad.R;

public abstract class BasePopupWindow extends PopupWindow {
	
	private Drawable background = null;
	
	private DismissHandler2 handler = null;
	private int autoDismissDelay = 2000;
	private boolean autoDismiss = false;
	
	private int animationStyle = R.style.Animations_PopDownMenu;
	private boolean touchable;
	
	protected Activity activity;
	protected View anchorView;
	
	public BasePopupWindow(Activity activity, View anchorView, boolean autoDismiss, boolean touchable) {
		super(anchorView.getContext());
		
		this.activity = activity;
		// Created with no Looper argument, so the handler binds to the constructing thread's
		// Looper; build popups on a Looper thread such as the UI thread.
		this.handler = new DismissHandler2(this);
		
		this.anchorView = anchorView;
		this.touchable = touchable;
		this.autoDismiss = autoDismiss;
		
		this.setTouchInterceptor(new DismissOnTouchListener(this));
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		
		// Runs inside this constructor, before any subclass field initializers or constructor
		// body, so initView can rely only on activity and anchorView.
		initView();
	}

	protected void restartDismissTimer() {
		if (this.autoDismiss) {
			this.handler.removeMessages(0);
			this.handler.sendEmptyMessageDelayed(0, autoDismissDelay);
		}
	}
	
	private void applyAndShow() {
		
		this.restartDismissTimer();
		
		if (background != null) {
			super.setBackgroundDrawable(background);
		} else {
			super.setBackgroundDrawable(new BitmapDrawable());
		}		
		
		if (touchable) {
			super.setTouchable(true);
			super.setFocusable(true);
			super.setOutsideTouchable(true);
		}
	}
	
	protected abstract void initView();
	
	@Override
	public void setBackgroundDrawable(Drawable background) {
		this.background = background;
	}
	
	@Override
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		super.setOnDismissListener(onDismissListener);
	}

	public void show() {
        showAt(0, 0);
    }
	
	public void showAt(int x, int y) {
		applyAndShow();
		
		super.setAnimationStyle(animationStyle);
		super.showAsDropDown(anchorView, x, y);
	}
	
	@Override
	public void setAnimationStyle(int animationStyle) {
		this.animationStyle = animationStyle;
	}
	
	@Override
	public void dismiss() {
		if (autoDismiss) {
			handler.removeMessages(0);
		}
		super.dismiss();
	}
	
	public void dismissDelayed(long delay) {
		if (this.autoDismiss) {
			this.handler.removeMessages(0);
		}
		// Posts the dismissal even when autoDismiss is false; only the clearing of an earlier
		// pending message depends on the flag.
		handler.sendEmptyMessageDelayed(0, delay);
	}

}
