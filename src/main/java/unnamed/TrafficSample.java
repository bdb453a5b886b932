/*
 * Running totals and the last raw readings for one identifier, all in bytes, kept by
 * NetSpeedController.
 */
package unnamed;

class TrafficSample {

	TrafficSample() {
		uid = 0;
		totalRx = 0.0D;
		totalTx = 0.0D;
		lastRx = 0.0D;
		lastTx = 0.0D;
	}

	public int uid;
	public double totalRx;
	public double totalTx;
	public double lastRx;
	public double lastTx;
}
