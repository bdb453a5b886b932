/*
 * Click handler that closes the PadDialog it was constructed with when its view is tapped.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.detect.DetectMain;

public class DetectDialogDismissListener implements View.OnClickListener {
    final DetectMain detectMain;
    final PadDialog dialog;

    public DetectDialogDismissListener(DetectMain detectMain, PadDialog dialog) {
        this.detectMain = detectMain;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // A null dialog makes the click do nothing rather than throw.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
