/*
 * Orders AppInfo4 items by the text of their state field, compared with a Chinese-locale Collator
 * at primary strength; AppListAdapter.sortItems passes it to Collections.sort.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class AppNameComparator implements Comparator<AppInfo4> {
	private final Collator collator;
	final AppListAdapter adapter;

	AppNameComparator(AppListAdapter outer) {
		adapter = outer;
		collator = Collator.getInstance(Locale.CHINA);
	}
	
	@Override
	public int compare(AppInfo4 a, AppInfo4 b) {
		return compareApps(a, b);
	}

	public int compareApps(AppInfo4 a, AppInfo4 b) {
		collator.setStrength(Collator.PRIMARY);
		if (a != null && b != null) {
			return collator.compare(String.valueOf(a.state), String.valueOf(b.state));
		} else {
			return (a.state != 0) ? -1 : 1;
		}
	}
}
