/*
 * Rejects any directory entry whose name matches, ignoring case, one of the owning scan task's
 * ignoredDirNames; every other name passes.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ApkDirFilter
  implements FilenameFilter
{
  final ApkFileScanTask owner;

  ApkDirFilter(ApkFileScanTask owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean accept(File dir, String name)
  {
    for (int i = 0; i < this.owner.ignoredDirNames.length; i++)
    {
      if (name.equalsIgnoreCase(this.owner.ignoredDirNames[i]))
      {
        return false;
      }
    }
    return true;
  }
}
