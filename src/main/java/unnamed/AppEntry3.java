/*
 * Holds one app row for the process-clearing list: its package name, display label, memory rank,
 * and flags for checked, system, optional and running. Equality and hashing cover all seven
 * fields, but the natural order looks only at rank, so two entries can sort as ties and still be
 * unequal. ProcessClearHelper2 builds these in refresh and sorts them with Collections.sort.
 */
package unnamed;

public class AppEntry3 implements Comparable {
    public CharSequence label = null;

    public final String packageName;

    public boolean checked = false;
    public boolean system = false;
    /**
     * Filled from the process's memory use in refresh, and the only field compareRank reads.
     */
    public int rank = 0;
    public boolean optional = false;
    public boolean running = false;

    public AppEntry3(String packageName) {
        this.packageName = packageName;
    }

    public int hashCode() {
        int result = 1;
        // Each boolean hashes to 1231 or 1237, the same constants Boolean.hashCode uses, so every
        // flag changes the result.
        result = 31 * result + (this.checked ? 1231 : 1237);
        result = 31 * result + (this.system ? 1231 : 1237);
        result = 31 * result + (this.running ? 1231 : 1237);
        result = 31 * result + (this.optional ? 1231 : 1237);
        result = 31 * result + this.rank;
        result = 31 * result + (this.packageName == null ? 0 : this.packageName.hashCode());
        result = 31 * result + (this.label == null ? 0 : this.label.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AppEntry3 other = (AppEntry3) obj;
        if (this.checked != other.checked)
            return false;
        if (this.system != other.system)
            return false;
        if (this.running != other.running)
            return false;
        if (this.optional != other.optional)
            return false;
        if (this.rank != other.rank)
            return false;
        if (this.packageName == null) {
            if (other.packageName != null)
                return false;
        } else if (!this.packageName.equals(other.packageName))
            return false;
        if (this.label == null) {
            if (other.label != null)
                return false;
        } else if (!this.label.equals(other.label))
            return false;
        return true;
    }

    public int compareTo(Object object) {
        return compareRank((AppEntry3) object);
    }

    // Higher rank sorts first.
    public int compareRank(AppEntry3 another) {
        // Example: ranks 3, 9 and 5 sort to 9, 5, 3. Equal ranks return 0, and Collections.sort
        // keeps such entries in their input order.
        if (this.rank < another.rank)
            return 1;
        if (this.rank > another.rank)
            return -1;
        return 0;
    }
}
