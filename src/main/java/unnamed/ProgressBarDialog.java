/*
 * Shows a determinate progress bar with a message line, a percentage and a progress/max count, and
 * no buttons. setProgress and setMax store the numbers and move the bar, and updateProgressText
 * then rewrites all three texts from those numbers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

public class ProgressBarDialog extends PadDialog {

	// 视图
	private View layout = null;

	// 进度条
	private ProgressBar progressBar = null;

	// 当前进度提示信息
	private TextView messageView = null;

	private TextView percentView = null;

	private TextView countView = null;

	// 最大值
	private int max = 1;

	// 当前进度
	private int progress = 0;

	private String label = "";

	public ProgressBarDialog(Context context, int titleResId, int labelResId) {
		super(context);
		layout = getLayoutInflater().inflate(R.layout.dialog_progressbar, null);
		label = context.getString(labelResId);
		// 进度条对象
		progressBar = (ProgressBar) layout.findViewById(R.id.progressbar);

		// 当前进度提示信息
		messageView = (TextView) layout.findViewById(R.id.progressbar_text);
		percentView = (TextView) layout.findViewById(R.id.progressbar_percent);
		countView = (TextView) layout.findViewById(R.id.progressbar_sn);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressBar
				.getLayoutParams();
		params.width = (int) (ScreenUtil.getScreenWidth(context) / 3.0);
		progressBar.setLayoutParams(params);
		// 当前显示的对话框标题
		setTitle(titleResId);
		// A count of zero inflates no button row, so the null Activity is never used.
		addButtons(0, (Activity) null);
		addCenteredView(layout);
	}

	/**
	 * 设置当前进度提示信息，并刷新百分比和计数
	 */
	public void updateProgressText(String message) {
		messageView.setText(label + " “ " + message + " ”");
		if (max <= 0) {
			percentView.setText("1%");
		} else {
			// The percentage uses integer division: progress 45 of max 200 gives 4500 / 200 = 22%.
			// A max of zero or less skips the division.
			percentView.setText(progress * 100 / max + "%");
		}
		countView.setText(progress + "/" + max);
	}

	/**
	 * 设置进度条的当前进度，参数progress表示进度条的进度
	 * 
	 * @param progress
	 *            进度条的进度
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		progressBar.setProgress(progress);
	}

	/**
	 * 设置进度条的最大值，参数max指示最大值
	 * 
	 * @param max
	 *            最大值
	 */
	public void setMax(int max) {
		this.max = max;
		// The stored max feeds the next text refresh, while the bar updates at once.
		progressBar.setMax(this.max);
	}

}
