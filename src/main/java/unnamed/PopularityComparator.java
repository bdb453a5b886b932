/*
 * Orders InstalledApp entries by popularity, highest first, breaking ties with locale-aware title
 * order.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class PopularityComparator implements Comparator {

    final InstalledAppLoader owner;
    private final Collator collator;

    PopularityComparator(InstalledAppLoader outer) {
        this.owner = outer;
        this.collator = Collator.getInstance();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByPopularity((InstalledApp) lhs, (InstalledApp) rhs);
    }

    public int compareByPopularity(InstalledApp lhs, InstalledApp rhs) {
        // Example: popularity 10 vs 4 returns -1, so the 10 sorts first; only equal popularity
        // reaches the collator.
        return lhs.popularity < rhs.popularity ? 1 : lhs.popularity > rhs.popularity ? -1 : collator.compare(lhs.title, rhs.title);
    }

}
