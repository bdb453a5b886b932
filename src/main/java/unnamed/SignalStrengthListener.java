/*
 * Shows the current signal strength in the DetectMoreInfo signal view. The GSM value is shifted by
 * 100 to a dBm figure, and the value 99 means no reading. The dBm text is followed by a strong,
 * normal or weak word picked by threshold. The two strings are joined before Html.fromHtml, so the
 * suffix is parsed as HTML too.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.text.Html;

import com.qihoo360.mobilesafe.detect.DetectMoreInfo;
import com.qihoo360.mobilesafe_mobilepad.R;

public class SignalStrengthListener extends PhoneStateListener {

    private final DetectMoreInfo info;

    private SignalStrengthListener(DetectMoreInfo info) {
        this.info = info;
    }

    public SignalStrengthListener(DetectMoreInfo info, AccessTag tag) {
        this(info);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // For example, a GSM value of 20 gives -80, which is above -90 but not above -50, so it
        // reads as normal; 5 gives -95, which reads as weak.
        int dbm = signalStrength.getGsmSignalStrength() - 100;
        // 99 is the platform's unknown value, so it shows the no-signal text instead of a
        // misleading -1.
        if (signalStrength.getGsmSignalStrength() == 99) {
            DetectMoreInfo.getSignalView(info).setText(
                    Html.fromHtml(DetectMoreInfo.getAppContext(info).getString(
                            R.string.system_detection_more_info_pad_signal_null)));
        } else if (dbm > -50)
            DetectMoreInfo.getSignalView(info).setText(
                    Html.fromHtml(DetectMoreInfo.getAppContext(info).getString(
                            R.string.system_detection_more_info_pad_signal, dbm)
                            + DetectMoreInfo.getAppContext(info).getString(R.string.system_detection_more_info_pad_signal_strong)));
        else if (dbm > -90)
            DetectMoreInfo.getSignalView(info).setText(
                    Html.fromHtml(DetectMoreInfo.getAppContext(info).getString(
                            R.string.system_detection_more_info_pad_signal, dbm)
                            + DetectMoreInfo.getAppContext(info).getString(R.string.system_detection_more_info_pad_signal_normal)));
        else
            DetectMoreInfo.getSignalView(info).setText(
                    Html.fromHtml(DetectMoreInfo.getAppContext(info).getString(
                            R.string.system_detection_more_info_pad_signal, dbm)
                            + DetectMoreInfo.getAppContext(info).getString(R.string.system_detection_more_info_pad_signal_weak)));
    }
}
