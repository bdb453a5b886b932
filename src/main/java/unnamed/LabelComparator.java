/*
 * Orders InstalledApp objects by label with a Chinese-locale Collator at primary strength
 * (setStrength(0)), so only base-letter differences count, not case or accents. Apps with a label
 * come first: a labelled app against an unlabelled one gives -1, and two unlabelled apps give 0.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class LabelComparator
  implements Comparator
{
  final AppListAdapter2 adapter;
  private final Collator collator;

  public LabelComparator(AppListAdapter2 paramAppListAdapter2)
  {
    this.adapter = paramAppListAdapter2;
    this.collator = Collator.getInstance(Locale.CHINA);
  }

  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareByLabel((InstalledApp)paramObject1, (InstalledApp)paramObject2);
  }

  public int compareByLabel(InstalledApp paramInstalledApp1, InstalledApp paramInstalledApp2)
  {
    this.collator.setStrength(0);
    if ((paramInstalledApp1.label != null) && (paramInstalledApp2.label != null))
      return this.collator.compare(paramInstalledApp1.label, paramInstalledApp2.label);
	else if (paramInstalledApp1.label != null)
	  return -1;
	else if (paramInstalledApp2.label == null)
	  return 0;
	else
	  return 1; 
  }
}
