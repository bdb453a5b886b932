package unnamed;

import java.util.HashMap;

public interface LookupListener {
	/**
	 * Return status, result.
	 */
	public void onResult(int status, HashMap result);

	/**
	 * Return true if canceled.
	 */
	public boolean isCancelled();
}
