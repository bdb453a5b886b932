/*
 * Click handler that only dismisses the stop dialog, leaving the detection manager and its state
 * untouched.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.detect.DetectMain;

public class StopDialogDismissListener implements View.OnClickListener {
    final DetectMain detectMain;

    public StopDialogDismissListener(DetectMain detectMain) {
        this.detectMain = detectMain;
    }

    public void onClick(View v) {
        DetectMain.getStopDialog(detectMain).dismiss();
    }
}
