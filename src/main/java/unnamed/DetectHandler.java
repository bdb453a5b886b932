/*
 * Main-thread handler that turns detection progress messages into updates of the DetectMain
 * screen. Each message code selects one step: per-item results (1053, 1011, 1054), a report
 * refresh (1010), the overall score (1050, 1052), a reset (1051), a package scan (1055) and the
 * end of the animation (1056). arg1 carries an item id, and obj carries a Bundle or a numeric
 * string, depending on the code.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.detect.DetectMain;

public class DetectHandler extends Handler {
    final DetectMain detectMain;

    public DetectHandler(DetectMain detectMain) {
        this.detectMain = detectMain;
    }

    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        super.handleMessage(msg);
        switch (msg.what) {
            // 1053 and 1011 both mark item arg1 as finished without a score; 1011 first moves the
            // progress view from state 1 back to 0.
            case 1053:
                DetectMain.showResult(detectMain, msg.arg1, -1, "");
                DetectMain.onItemFinished(detectMain, msg.arg1);
                break;
            case 1011:
                if (DetectMain.getProgressView(detectMain).getState() == 1) {
                    DetectMain.getProgressView(detectMain).setState(0);
                }
                DetectMain.showResult(detectMain, msg.arg1, -1, "");
                DetectMain.onItemFinished(detectMain, msg.arg1);
                break;
            case 1010:
                DetectMain.refreshReport(detectMain);
                break;
            case 1050:
                // 1050 reads the stored percent text and the manager's score and maps the score to
                // a level. It sets manager state 101 for a zero score, or 102 otherwise, before
                // showing the result.
                String name = TrafficPrefs.getStringPref(DetectMain.getAppContext(detectMain),
                        "key_detect_percent");
                long score = DetectMain.getDetectManager(detectMain).getScore();
                int res = DeviceDetector.getScoreLevel(score);
                if (score == 0) {
                    DetectMain.getDetectManager(detectMain).setState(101);
                } else {
                    DetectMain.getDetectManager(detectMain).setState(102);
                }
                DetectMain.showResult(detectMain, res, score, name);
                DetectMain.getReportPanel(detectMain).refresh();
                DetectMain.refreshReport(detectMain);
                break;
            case 1051:
                DetectMain.showResult(detectMain, -1, -1, "");
                DetectMain.getDetectManager(detectMain).clearScore();
                break;
            case 1052:
                // 1052 expects a Bundle holding key_score and key_percent. A missing Bundle is
                // ignored, and the Bundle is cleared after use; the finish callback runs only when
                // the manager is in state 105.
                Bundle bundle = (Bundle) msg.obj;
                if (bundle != null) {
                    long testScore = bundle.getLong("key_score", 0);
                    String number = bundle.getString("key_percent");
                    DetectMain.showResult(detectMain, 0, testScore, number);
                    if (DetectMain.getDetectManager(detectMain).getState() == 105) {
                        DetectMain.onDetectFinished(detectMain);
                    }
                    bundle.clear();
                }
                break;
            case 1054:
                int itemId = msg.arg1;
                // obj must be a string holding a decimal number; e.g. "85" shows 85 as the item's
                // score, while a non-numeric string throws NumberFormatException.
                long itemScore = Long.valueOf((String) msg.obj);
                DetectMain.showResult(detectMain, itemId, -1, "");
                DetectMain.showItemScore(detectMain, itemId, itemScore);
                break;
            case 1055:
                DetectMain.scanPackage(detectMain, msg.arg1);
                break;
            case 1056:
                DetectMain.stopAnimation(detectMain);
                DetectMain.updateButtons(detectMain);
                // The score display is scheduled for one second later only if the score is not
                // already on screen.
                if (!DetectMain.isScoreShown(detectMain)) {
                    DetectMain.showScoreDelayed(detectMain, 1000L);
                }
                break;
            default:
                break;
        }
    }
}
