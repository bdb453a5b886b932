/*
 * Orders InstalledApp entries by RankInfo. Apps with rankInfo sort before apps without it. Ranked
 * apps compare primary, then secondary, then tertiary, each descending. Remaining ties, and pairs
 * with no rankInfo, fall back to Collator title order with null titles last.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class LocationComparator implements Comparator {

    final InstalledAppLoader owner;
    private final Collator collator;

    LocationComparator(InstalledAppLoader outer) {
        this.owner = outer;
        this.collator = Collator.getInstance();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByLocation((InstalledApp) lhs, (InstalledApp) rhs);
    }

    public int compareByLocation(InstalledApp lhs, InstalledApp rhs) {
        // Both unranked: a null title sorts after a non-null one, and two nulls compare equal.
        if (lhs.rankInfo == null && rhs.rankInfo == null) {
            if (lhs.title != null && rhs.title != null) {
                return collator.compare(lhs.title, rhs.title);
            }
            if (lhs.title == null) {
                return rhs.title == null ? 0 : 1;
            } else {
                return -1;
            }
        } else if (lhs.rankInfo != null && rhs.rankInfo != null) {
            // Example: primary 5 vs 5, secondary 2 vs 8; lhs secondary is smaller, so 1 is
            // returned and rhs sorts first.
            if (lhs.rankInfo.primary == rhs.rankInfo.primary) {
                if (lhs.rankInfo.secondary == rhs.rankInfo.secondary) {
                    if (lhs.rankInfo.tertiary == rhs.rankInfo.tertiary) {
                        if (lhs.title != null && rhs.title != null) {
                            return collator.compare(lhs.title, rhs.title);
                        }
                        if (lhs.title != null) {
                            return -1;
                        }
                        return rhs.title == null ? 0 : 1;
                    } else if (lhs.rankInfo.tertiary < rhs.rankInfo.tertiary) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else if (lhs.rankInfo.secondary < rhs.rankInfo.secondary) {
                    return 1;
                } else {
                    return -1;
                }
            } else if (lhs.rankInfo.primary < rhs.rankInfo.primary) {
                return 1;
            } else {
                return -1;
            }
        } else if (lhs.rankInfo != null) {
            return -1;
        } else {
            return 1;
        }
    }

}
