/*
 * Click handler for a cancel button that only dismisses the given dialog.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.bench.ui.OpenGLActivity;

public class CancelClickListener4 implements View.OnClickListener {
   final OpenGLActivity activity;
   final PadDialog dialog;
   
	public CancelClickListener4(OpenGLActivity opengl,PadDialog padDialog) {
		this.activity = opengl;
		this.dialog = padDialog;
	}

	@Override
	public void onClick(View view) { //点击取消按钮
		this.dialog.dismiss();
	}
	
}
