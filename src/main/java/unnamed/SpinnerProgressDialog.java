/*
 * Shows a busy dialog from the spinner layout in a smaller frame, with a status line and a count
 * that the caller sets directly. Its layoutViews override replaces the base sizing while the base
 * constructor is still running, so it may use only the inherited layouts. It sets no button-row
 * margins, and the constructor adds no buttons.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

public class SpinnerProgressDialog extends PadDialog {

	// 视图
	private View layout = null;
	/**
	 * 忙加载的图标
	 */
	private ProgressBar progressBar = null;
	/**
	 * 显示当前状态
	 */
	private TextView messageView = null;
	private TextView countView = null;

	private String label = "";

	public SpinnerProgressDialog(Context context, int titleResId, int labelResId) {
		super(context);
		
		layout = getLayoutInflater().inflate(R.layout.dialog_spinner_progressbar, null);
		label = context.getString(labelResId);
		// 进度条对象
		progressBar = (ProgressBar) layout.findViewById(R.id.progressbar);

		// 当前进度提示信息
		messageView = (TextView) layout.findViewById(R.id.progressbar_text);
		countView = (TextView) layout.findViewById(R.id.progressbar_sn);
		// 当前显示的对话框标题
		setTitle(titleResId);
		addButtons(0, (Activity) null);
		addCenteredView(layout);
	}
	
	@Override
	protected void layoutViews(Context context) {
		FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
		// The frame is 40% x 30% of the screen, e.g. 512 x 240 on a 1280 x 800 screen, and the
		// title bar's width wraps its content.
		parentParams.width = (int) (ScreenUtil.getScreenWidth(context)*0.4);
		parentParams.height = (int) (ScreenUtil.getScreenHeight(context)*0.3);
		parentLayout.setLayoutParams(parentParams);
		
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
		titleParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		titleParams.height = (int) (ScreenUtil.getScreenHeight(context)*0.07);
		titleLayout.setLayoutParams(titleParams);
		
		RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		contentParams.setMargins((int) (ScreenUtil.getScreenWidth(context)*0.02), 
				                   0, 
				                   (int) (ScreenUtil.getScreenWidth(context)*0.02), 
				                   (int)(ScreenUtil.getScreenHeight(context)*0.03));
		contentLayout.setLayoutParams(contentParams);
	}

	/**
	 * 设置当前进度提示信息
	 */
	public void setStatusText(String message) {
		// Only the message text changes; no percentage is computed in this dialog.
		messageView.setText(label + " “ " + message + " ”");
	}

	/**
	 * 显示计数，格式为 当前/总数
	 */
	public void setCount(int current, int total) {
		// The count is plain text and independent of the bar, e.g. setCount(3, 10) shows 3/10
		// whatever the bar's progress is.
		countView.setText(current + "/" + total);
	}

	/**
	 * 设置当前进度
	 * @param progress
	 */
	public void setProgress(int progress) {
		// Progress and max go straight to the bar and are not stored, so no text in this dialog
		// depends on them.
		progressBar.setProgress(progress);
	}

	/**
	 * 设置最大进度
	 * @param max
	 */
	public void setMax(int max) {
		progressBar.setMax(max);
	}

}
