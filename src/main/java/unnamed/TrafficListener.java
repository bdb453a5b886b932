/*
 * Callbacks that CollectThread invokes on its own thread, first before collecting and then with
 * the success flag and the sorted rows.
 */
package unnamed;

import java.util.ArrayList;

public interface TrafficListener {
	public void onTrafficStart();

	public void onTrafficLoaded(boolean success, ArrayList list);
}
