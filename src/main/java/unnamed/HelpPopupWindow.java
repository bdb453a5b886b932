/*
 * Help popup showing a web page with a title bar, back button and loading bar. initView, called
 * from the base constructor, inflates the layout and wires the web client and close button; the
 * constructor then stores the URL, title and width ratio. Each show sizes the popup to that
 * fraction of the display width, loads the URL and sets the title before the base class displays
 * it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

public class HelpPopupWindow extends BasePopupWindow {
	
	private WebView webView;
	
	ProgressBar progressBar;
	
	private TextView titleView;

	private WindowManager windowManager;
	
	private final String tag = "PopupHelpWindow";
	
	private String url = "file:///android_asset/help.html";
	private String title;
	private float widthRatio;
	private Button backButton;
	
	public HelpPopupWindow(Activity activity, View anchorView, String url, String title, float widthRatio) {
		super(activity, anchorView, false, true);
		
		/* Initialize window manager            */
		
		this.windowManager = (WindowManager) this.anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
		
		// These assignments run after the base constructor and after the url field initializer, so
		// they replace the default URL, and initView never sees them.
		this.url = url;
		this.title = title;
		this.widthRatio = widthRatio;
	}
	
	@Override
	protected void initView() {		
		
		/* Initialize contents view               */
		
		LayoutInflater inflater = (LayoutInflater) this.anchorView.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate (R.layout.webkit, null);	
		
		
		this.webView = (WebView) contentView.findViewById(R.id.webkit);
		this.progressBar = (ProgressBar) contentView.findViewById(R.id.pb_loading);
		this.titleView = (TextView) contentView.findViewById(R.id.tv_title);
		
		this.backButton = (Button) contentView.findViewById(R.id.tv_back);
		backButton.setOnClickListener(new HelpCloseClickListener(this));

		this.webView.setVerticalScrollBarEnabled(false);
		
		
		this.webView.setWebViewClient(new HelpWebViewClient(this));
		
		/* Set content view				            */
		
		this.setContentView(contentView);
		
	}

	@Override
	public void show() {
		// Width example: a 1280-pixel display with ratio 0.4 gives 512; the cast drops any
		// fraction.
		this.setWidth((int) (this.windowManager.getDefaultDisplay().getWidth() * this.widthRatio));
		this.webView.loadUrl(this.url);
		this.titleView.setText(this.title);
		
		// The base show calls showAt(0, 0), which dispatches to this class's override, so that
		// override's steps run as well.
		super.show();
	}
	
	@Override
	public void showAt(int x, int y) {
		this.setWidth((int) (this.windowManager.getDefaultDisplay().getWidth() * this.widthRatio));
		this.webView.loadUrl(this.url);
		this.titleView.setText(this.title);
		
		super.showAt(x, y);
	}
	
}
