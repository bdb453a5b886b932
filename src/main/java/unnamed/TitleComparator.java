/*
 * Orders InstalledApp entries by title using a default-locale Collator created once per
 * comparator. Null titles go last, and two null titles compare equal.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class TitleComparator implements Comparator {

    final InstalledAppLoader owner;
    private final Collator collator;

    TitleComparator(InstalledAppLoader outer) {
        this.owner = outer;
        this.collator = Collator.getInstance();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByTitle((InstalledApp) lhs, (InstalledApp) rhs);
    }

    public int compareByTitle(InstalledApp lhs, InstalledApp rhs) {
        if (lhs.title != null && rhs.title != null) {
            // Collator applies the default locale's ordering rules rather than raw char values.
            return collator.compare(lhs.title, rhs.title);
        }
        if (lhs.title != null) {
            return -1;
        }
        return rhs.title == null ? 0 : 1;
    }

}
