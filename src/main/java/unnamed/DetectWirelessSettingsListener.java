/*
 * Click handler that first closes its PadDialog and then asks DeviceDetector to open the wireless
 * settings.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.detect.DetectMain;

public class DetectWirelessSettingsListener implements View.OnClickListener {
    final DetectMain detectMain;
    final PadDialog dialog;

    public DetectWirelessSettingsListener(DetectMain detectMain, PadDialog dialog) {
        this.detectMain = detectMain;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // This runs even when the dialog is null, because only the dismissal is guarded; the
        // context comes from the stored DetectMain.
        DeviceDetector.openWirelessSettings(DetectMain.getAppContext(detectMain));
    }
}
