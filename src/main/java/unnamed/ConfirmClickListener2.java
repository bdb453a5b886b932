/*
 * Click handler that dismisses the given dialog and then posts message 1 to the handler that
 * OpenGLActivity.getHandler returns for the activity.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.bench.ui.OpenGLActivity;

public class ConfirmClickListener2 implements View.OnClickListener
{
    final OpenGLActivity activity;
    final PadDialog dialog;
    
    public ConfirmClickListener2(final OpenGLActivity activity, final PadDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
        OpenGLActivity.getHandler(this.activity).sendEmptyMessage(1);
    }
}
