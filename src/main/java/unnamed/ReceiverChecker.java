package unnamed;

import android.content.pm.PackageParser;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Iterator;

public class ReceiverChecker {

    public static int hasReceiverAction(String jarFile, String receiverClassName, String action) {
        int result = 0;
        File file = new File(jarFile);
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();
        try {
            PackageParser packageParser = new PackageParser();
            final PackageParser.Package pkg = packageParser.parsePackage(file, 0);
            if (pkg != null) {
                for (PackageParser.Activity receiver : pkg.receivers) {
                    if (receiver.info.name.equals(receiverClassName)) {
                        for (PackageParser.ActivityIntentInfo info : receiver.intents) {
                            Iterator<String> iter = info.actionsIterator();
                            while (iter.hasNext()) {
                                if (iter.next().equals(action)) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            result = 2;
        }
        return result;
    }
    
}
