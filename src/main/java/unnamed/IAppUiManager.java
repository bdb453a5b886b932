/*
 * Binder interface with a single query reporting whether the UI side is active.
 */
package unnamed;

import android.os.IInterface;

public interface IAppUiManager extends IInterface {

  public boolean isActive();
}
