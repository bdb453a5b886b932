/*
 * Shows a determinate progress dialog with a message line, a percentage, a progress/max count and
 * one cancel button in the first slot. setProgress and setMax only store the numbers and move the
 * bar. The percentage and count text change only when updateMessage or setDetail runs, so callers
 * set the numbers first and then refresh the text. The constructor casts its context to Activity
 * for the button row, so the dialog must be built from an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

public class CancellableProgressDialog extends PadDialog {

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

	public CancellableProgressDialog(Context context, int titleResId, int labelResId) {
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
		// The bar is a third of the screen width, e.g. 400 px on a 1200 px wide screen.
		params.width = (int) (ScreenUtil.getScreenWidth(context) / 3.0);
		progressBar.setLayoutParams(params);
		// 当前显示的对话框标题
		setTitle(titleResId);
		addButtons(1, (Activity)context);
		setButtonTextRes(0, R.string.dialog_cancel);
		addCenteredView(layout);
	}

	/**
	 * 设置当前进度提示信息
	 */
	public void updateMessage(String message) {
		messageView.setText(label + " “ " + message + " ”");
		if (max <= 0) {
			percentView.setText("1%");
		} else {
			// Integer division truncates: progress 3 of max 8 gives 300 / 8 = 37%. A max of zero
			// or less skips the division, so it cannot throw.
			percentView.setText(progress * 100 / max + "%");
		}
		countView.setText(progress + "/" + max);
	}

	/**
	 * 设置附加提示信息，并刷新百分比和计数
	 */
	public void setDetail(String detail) {
		if (TextUtils.isEmpty(detail)) {
			messageView.setText(label);
		} else {
			messageView.setText(label + " " + detail);
		}
		if (max <= 0) {
			percentView.setText("1%");
		} else {
			percentView.setText(progress * 100 / max + "%");
		}
		countView.setText(progress + "/" + max);
	}

	/**
	 * 设置标题和信息
	 */
	public void setTitleAndMessage(int titleId, int detailId) {
		setTitle(titleId);
		messageView.setText(detailId);
		// This mode shows a fixed message only, so the numeric percent and count views are hidden,
		// and nothing in this class shows them again.
		percentView.setVisibility(View.GONE);
		countView.setVisibility(View.GONE);
	}

	/**
	 * 设置当前进度
	 * @param progress
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		progressBar.setProgress(progress);
	}

	/**
	 * 设置最大进度
	 * @param max
	 */
	public void setMax(int max) {
		this.max = max;
		progressBar.setMax(this.max);
	}

}
