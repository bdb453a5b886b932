package unnamed;

import android.content.Context;
import android.content.pm.PackageParser;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class AutorunHelper {

    static String getJarPath(Context context) {
        boolean doWrite = true;
        File f = context.getFileStreamPath("autorun.jar");
        if (f != null && f.exists() && f.isFile()) {
            doWrite = (TrafficPrefs.readTimestamp(context, "autorun.jar") !=
                       TrafficPrefs.readAssetTimestamp(context, "autorun.jar"));
        }
        if (doWrite) {
            FileUtils.extractAsset(context, "autorun.jar", true);
        }
        return context.getFileStreamPath("autorun.jar").getAbsolutePath();
    }
    
    static ArrayList findReceiversWithActions(String jarFile, String... actions) {
        ArrayList result = new ArrayList();
        File file = new File(jarFile);
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();
        final String archiveFilePath = jarFile;
        try {
            PackageParser packageParser = new PackageParser();
            PackageParser.Package pkg = packageParser.parsePackage(file, 0);
            if (pkg != null) {
                for (PackageParser.Activity receiver : pkg.receivers) {
                    for (PackageParser.ActivityIntentInfo info : receiver.intents) {
                        Iterator<String> iter = info.actionsIterator();
                        while (iter.hasNext()) {
                            String action = iter.next();
                            for (String expected : actions) {
                                if (action.equals(expected)) {
                                    result.add(receiver.info.name);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
        }
        return result;
    }
    
}
