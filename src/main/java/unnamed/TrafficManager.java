package unnamed;

import android.content.Context;

/**
 * A manager that lets you access the net traffic of current device.
 */
public class TrafficManager {

	private static TrafficManager instance;

	private TrafficDao traffic;

	private TrafficManager( Context ctx ) {
		traffic = new TrafficDao();
		traffic.openDatabase( ctx );
		traffic.loadCounters();
	}

	/**
	 * Returns the shared dao, opened and with counters loaded on the first call. Synchronized so
	 * only one is created.
	 */
	public static synchronized TrafficDao getInstance( Context ctx ) {
		if ( instance == null ) {
			instance = new TrafficManager( ctx );
		}
		return instance.traffic;
	}
}
