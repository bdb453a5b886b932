/*
 * Orders AppTrafficInfo objects by total for the collector's daily listing. compare casts both
 * arguments, so any other element type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/**
 * Puts larger totals first; equal totals return 0.
 */
class TrafficComparator implements Comparator {

	public int compareTraffic(AppTrafficInfo trafficinfo,
			AppTrafficInfo trafficinfo1) {
		byte byte0;
		if (trafficinfo.getTotal() < trafficinfo1.getTotal())
			byte0 = 1;
		else if (trafficinfo.getTotal() > trafficinfo1.getTotal())
			byte0 = -1;
		else
			byte0 = 0;
		return byte0;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareTraffic((AppTrafficInfo) obj, (AppTrafficInfo) obj1);
	}

	final AppTrafficCollector received;

	TrafficComparator(AppTrafficCollector collector) {
		received = collector;
	}
}
