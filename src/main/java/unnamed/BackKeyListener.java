/*
 * Dialog key listener that consumes the Back key, first stopping the DetectMain animation if one
 * is running; every other key is left to the dialog's default handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.detect.DetectMain;

public class BackKeyListener implements DialogInterface.OnKeyListener {
    final DetectMain detectMain;

    public BackKeyListener(DetectMain detectMain) {
        this.detectMain = detectMain;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DetectMain.isAnimating(detectMain)) {
                DetectMain.stopAnimation(detectMain);
            }
            // Returning true even when nothing is animating keeps Back from dismissing the dialog.
            return true;
        }
        return false;
    }
}
