package unnamed;

import android.content.Context;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The scan log: one line per scan or realtime finding in the private file security_log (time,
 * level 0 = safe / 1 = found, title, counts, status), tab separated.
 */
public class SecurityLog {

    public static String formatCounts(Context context, int scanned, int trojans, int dangers, int warnings) {
        return context.getString(R.string.security_log_counts, scanned, trojans, dangers, warnings);
    }

    public static void addLog(Context context, int level, String title, String message, String status) {
        String line = System.currentTimeMillis() + "\t" + level + "\t" + title + "\t" + message + "\t" + status + "\n";
        synchronized (SecurityLog.class) {
            FileOutputStream out = null;
            try {
                out = context.openFileOutput("security_log", Context.MODE_APPEND);
                out.write(line.getBytes("UTF-8"));
            } catch (IOException e) {
                FileUtils.log("SecurityLog", "addLog", e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
