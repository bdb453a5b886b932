/*
 * Orders InstalledApp entries by whether getStatus, called with the owner's current sortMode, is
 * STATUS_NONE, then by title with null titles last.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class StatusComparator implements Comparator {

    final InstalledAppLoader owner;
    private final Collator collator;

    StatusComparator(InstalledAppLoader outer) {
        this.owner = outer;
        this.collator = Collator.getInstance();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByStatus((InstalledApp) lhs, (InstalledApp) rhs);
    }

    public int compareByStatus(InstalledApp lhs, InstalledApp rhs) {
        // sortMode is read from the owner on every comparison, so it must not change while a sort
        // is running.
        if (lhs.getStatus(owner.sortMode) != rhs.getStatus(owner.sortMode)) {
            // When statuses differ, lhs returns 1 and sorts later if its status is not
            // STATUS_NONE, so an app with STATUS_NONE sorts before one without.
            return lhs.getStatus(owner.sortMode) != InstalledApp.STATUS_NONE ? 1 : -1;
        } else if (lhs.title != null && rhs.title != null) {
            return collator.compare(lhs.title, rhs.title);
        } else if (lhs.title == null) {
            return rhs.title == null ? 0 : 1;
        } else {
            return -1;
        }
    }
}
