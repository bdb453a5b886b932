/*
 * Orders InstalledApp entries by rank ascending, then by Collator title order with null titles
 * last.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class PriorityComparator implements Comparator {

    final InstalledAppLoader owner;
    private final Collator collator;

    PriorityComparator(InstalledAppLoader outer) {
        this.owner = outer;
        this.collator = Collator.getInstance();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return comparePriority((InstalledApp) lhs, (InstalledApp) rhs);
    }

    public int comparePriority(InstalledApp lhs, InstalledApp rhs) {
        // Unlike the count and popularity comparators, smaller values sort first here: rank 1 vs 3
        // returns -1, placing rank 1 first.
        if (lhs.rank > rhs.rank) {
            return 1;
        }
        if (lhs.rank < rhs.rank) {
            return -1;
        }
        if (lhs.title != null && rhs.title != null) {
            return collator.compare(lhs.title, rhs.title);
        }
        if (lhs.title == null) {
            return rhs.title == null ? 0 : 1;
        }
        return -1;
    }
}
