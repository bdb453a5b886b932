/*
 * Runs one collection pass on its own thread. It tells every listener it has started, checks for a
 * new day and collects traffic. On success it loads today's sorted rows; otherwise it uses an
 * empty list. It then hands the flag and list to the listeners and clears the collector's thread
 * reference, so startCollect can launch another pass.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

class CollectThread extends Thread {
	@Override
	public void run() {
		super.run();
		TrafficListener trafficlistener;
		for (Iterator iterator = received.listeners.iterator(); iterator
				.hasNext(); trafficlistener.onTrafficStart())
			trafficlistener = (TrafficListener) iterator.next();

		boolean flag;
		ArrayList arraylist;
		arraylist = null;
		flag = received.isNewDay();
		flag = received.collectTraffic(flag);
		if (flag)
			arraylist = received.queryTodayRecords();
		else
			arraylist = new ArrayList();
		TrafficListener trafficlistener1;
		for (Iterator iterator1 = received.listeners.iterator(); iterator1
				.hasNext(); trafficlistener1
				.onTrafficLoaded(flag, arraylist))
			trafficlistener1 = (TrafficListener) iterator1.next();

		received.collectThread = null;
	}

	final AppTrafficCollector received;

	CollectThread(AppTrafficCollector collector) {
		super();
		received = collector;
	}
}
