/*
 * Orders AppInfoBase entries by title with the default-locale Collator, placing null titles after
 * non-null ones. ApkDownloader sorts its files list with it.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class NameComparator implements Comparator {

    final ApkDownloader owner;
    private final Collator collator;

    NameComparator(ApkDownloader outer) {
        this.owner = outer;
        this.collator = Collator.getInstance();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByName((AppInfoBase) lhs, (AppInfoBase) rhs);
    }

    public int compareByName(AppInfoBase lhs, AppInfoBase rhs) {
        if (lhs.title != null && rhs.title != null) {
            return collator.compare(lhs.title, rhs.title);
        }
        // Reached only when at least one title is null; two nulls compare equal.
        if (lhs.title != null) {
            return -1;
        }
        if (rhs.title == null) {
            return 0;
        }
        return 1;
    }
}
