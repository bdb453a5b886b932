/*
 * Callback contract for a category-based junk scan: start, cancellation, progress messages and the
 * scanned categories.
 */
package unnamed;

public abstract interface CategoryListener
{
  public abstract void onScanStart2();

  public abstract void onScanCancelled();

  public abstract void onCategoriesScanned(JunkCategory[] categories);

  public abstract void onProgressMessage(int current, int total, String message);
}
