/*
 * Web client for the help popup: when a page finishes it hides the loading bar and updates the
 * popup's layout. It keeps URLs starting with "file" inside the view and hands any other URL to
 * the system as a view intent from the popup's activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {

	final HelpPopupWindow helpWindow;
	
	HelpWebViewClient(HelpPopupWindow helpWindow) {
		super();
		this.helpWindow = helpWindow;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);				
		this.helpWindow.progressBar.setVisibility(View.GONE);
		this.helpWindow.update();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("file")) {
			return super.shouldOverrideUrlLoading(view, url);
		} else {
			try {
				Intent mIntent = new Intent(Intent.ACTION_VIEW);
				mIntent.setData(Uri.parse(url));
				this.helpWindow.activity.startActivity(mIntent);
			} catch (Exception e) {
				FileUtils.logError("PopupHelpWindow", "load url err",e);							
			}
			return true;
		}
	}
}
