/*
 * Callback that receives one ClearReport through onResult.
 */
package unnamed;

public interface ResultListener {
  public void onResult(final ClearReport res);
}
