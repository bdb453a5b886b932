/*
 * Orders PermissionInfo objects by their displayed labels using the default locale's Collator, so
 * sorting follows language rules rather than raw character codes. The labels are loaded again
 * through the PackageManager on every comparison.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.text.Collator;
import java.util.Comparator;

public class PermissionLabelComparator implements Comparator {
    private final Collator collator = Collator.getInstance();
    private PackageManager packageManager = null;

    public int compare(Object first, Object second) {
        return compareLabels((PermissionInfo) first, (PermissionInfo) second);
    }

    public PermissionLabelComparator(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public final int compareLabels(PermissionInfo first, PermissionInfo second) {
        CharSequence firstLabel = first.loadLabel(this.packageManager);
        CharSequence secondLabel = second.loadLabel(this.packageManager);
        return this.collator.compare(firstLabel, secondLabel);
    }
}
