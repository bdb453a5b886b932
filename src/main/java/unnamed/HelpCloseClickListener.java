/*
 * Click handler for the help popup's back button that dismisses that popup.
 */
package unnamed;

import android.view.View;

class HelpCloseClickListener implements View.OnClickListener {

	final HelpPopupWindow helpWindow;

	HelpCloseClickListener(HelpPopupWindow helpWindow) {
		this.helpWindow = helpWindow;
	}

    @Override
    public void onClick(View view) {	
    	this.helpWindow.dismiss();
    }
}
