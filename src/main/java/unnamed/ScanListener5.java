/*
 * Callbacks for a leftover-directory scan: start, per-item progress, and the final or partial item
 * list.
 */
package unnamed;

import java.util.List;

public abstract interface ScanListener5
{
  public abstract void onStart();

  public abstract void onProgress(int current, int total, JunkItem item);

  public abstract void onCancelled(List result);

  public abstract void onCompleted(List result);
}
