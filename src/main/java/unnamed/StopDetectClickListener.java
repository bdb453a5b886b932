/*
 * Click handler that closes the stop dialog, stops the benchmark through the detection manager,
 * sets the manager's state to 106 and sets the current item to -1.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.detect.DetectMain;

public class StopDetectClickListener implements View.OnClickListener {
    final DetectMain detectMain;

    public StopDetectClickListener(DetectMain detectMain) {
        this.detectMain = detectMain;
    }

    public void onClick(View v) {
        DetectMain.getStopDialog(detectMain).dismiss();
        DetectMain.getDetectManager(detectMain).stopBench();
        DetectMain.getDetectManager(detectMain).setState(106);
        DetectMain.setCurrentItem(detectMain, -1);
    }
}
