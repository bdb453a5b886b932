/*
 * Receives each decoded response entry; returning false stops ResponseCache.readEntries early.
 */
package unnamed;

public interface EntryCallback
{
    boolean onEntry(final String p0, final int p1, final int p2, final String p3, final int p4);
}
