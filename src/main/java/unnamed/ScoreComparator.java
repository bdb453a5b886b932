/*
 * Orders HotPadInfo rows by total, highest first, for the popular list.
 */
package unnamed;

import java.util.Comparator;

class ScoreComparator implements Comparator
{
    final PadRankLoader owner;

    ScoreComparator(PadRankLoader loader)
    {
        owner = loader;
    }

    @Override
    public int compare(Object object1, Object object2)
    {
        return compareScore((HotPadInfo) object1, (HotPadInfo) object2);
    }

    public int compareScore(HotPadInfo pad1, HotPadInfo pad2)
    {
        // Comparing instead of subtracting means extreme totals cannot overflow, and ties return 0
        // so a stable sort keeps their input order. Totals 800 and 900 return 1, which places 900
        // first.
        if (pad1.total < pad2.total)
            return 1;
        else if (pad1.total > pad2.total)
            return -1;
        return 0;
    }
}
