package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Repair of exam item 8: removes the malware found. With root (autoScan) it is uninstalled at
 * once; otherwise, or when root fails, the user is asked to uninstall each package.
 */
public class ScanCollectTask extends ScanTask2 {

    private final Context context;
    private final boolean autoScan;
    private final List malware;
    private final MalwareRootRemover remover;

    public ScanCollectTask(TaskListener2 listener, int id, int total, Context context, boolean autoScan,
            List malware, MalwareRootRemover remover) {
        super(listener, id, total);
        this.context = context;
        this.autoScan = autoScan;
        this.malware = malware;
        this.remover = remover;
    }

    @Override
    protected TaskResult check() {
        int cleaned = 0;
        for (Object o : malware) {
            String pkg = ((ScanResult) o).packageName;
            if (autoScan && remover.remove(pkg)) {
                cleaned++;
            } else {
                context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        int left = malware.size() - cleaned;
        return new CheckMalwareResult(id, total, left == 0, false, left, cleaned, malware);
    }
}
