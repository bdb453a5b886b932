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
        DetectMain.getDetectManager(detectMain).stopDetect();
        DetectMain.getDetectManager(detectMain).setStatus(106);
        DetectMain.setCurrentItem(detectMain, -1);
    }
}
