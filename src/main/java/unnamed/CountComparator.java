/*
 * Orders InstalledApp entries by count, highest first, with equal counts falling back to
 * locale-aware title order via Collator.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class CountComparator implements Comparator {

    final InstalledAppLoader owner;
    private final Collator collator;

    CountComparator(InstalledAppLoader outer) {
        this.owner = outer;
        this.collator = Collator.getInstance();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByCount((InstalledApp) lhs, (InstalledApp) rhs);
    }

    public int compareByCount(InstalledApp lhs, InstalledApp rhs) {
        // Example: lhs count 3, rhs count 7 returns 1, placing rhs first; only equal counts reach
        // the collator.
        return lhs.count < rhs.count ? 1 : lhs.count > rhs.count ? -1 : collator.compare(lhs.title, rhs.title);
    }
}
