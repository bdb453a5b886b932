package unnamed;

import android.content.Context;

import com.qihoo360.mobilesafe_mobilepad.R;

/** Text for a scan result's action bits. */
public class SecurityApkUtil {

    /** One line per set bit (bit 0 = first of security_apk_actions); null when none is set. */
    public static String describeActions(Context context, int actionMask) {
        String[] actions = context.getResources().getStringArray(R.array.security_apk_actions);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < actions.length; i++) {
            if ((actionMask & (1 << i)) != 0) {
                sb.append(actions[i]).append('\n');
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
