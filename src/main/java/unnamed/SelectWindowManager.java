/*
 * Shows one PadSelectView at a time as a window added through the system WindowManager, built from
 * an anchor view, item strings and a click listener. The shared instance comes from getInstance.
 * show adds the view and attaches a SelectWindowDismissListener, which on dismiss removes the view
 * and clears selectView so the next show can proceed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.qihoo360.mobilesafe.base.view.PadSelectView;

public class SelectWindowManager {

	protected final String logTag = "PadSelectWindowManager";
	
	private static SelectWindowManager INSTANCE = null;
	
	/**
	 * Package-visible because the dismiss listener reads and clears these fields.
	 */
	WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	PadSelectView selectView = null;
	
	private SelectWindowManager() {
		
	}
	
	public synchronized static SelectWindowManager getInstance() {
        if (INSTANCE == null) {
        	INSTANCE = new SelectWindowManager();
        }
        return INSTANCE;
    }

	

	public void show(Context context, View anchor, String[] items, AdapterView.OnItemClickListener onClickListener) {
		// While a view is up, further show calls return without effect, even with different items.
		if (selectView != null) {
			return;
		} else {
			selectView = new PadSelectView(context.getApplicationContext(), anchor, items, onClickListener);
			OnDismissListener dismissListener = new SelectWindowDismissListener(this);
			selectView.setOnDissmissLisener(dismissListener);
			windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			layoutParams = new WindowManager.LayoutParams(-1,-1,2003,0x20020,-3);
            layoutParams.gravity = 0x11;
            layoutParams.x = 0;
            layoutParams.y = 0;
            windowManager.addView(selectView,layoutParams);
		}
	}
	
	/**
	 * Only toggles an existing view; with none, both branches do nothing.
	 */
	public void setWindowVisible(boolean show) {
		if (show) {
			if (selectView != null) {
				selectView.show();
			}
		}else {
			if (selectView != null) {
				selectView.hide();
			}
		
		}
	}
}
