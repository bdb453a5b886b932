/*
 * Keeps running received and sent byte totals per identifier and turns them into per-second speed
 * strings for an optional floating view. updateSample either rebases a sample from the DAO's cycle
 * totals or adds the rise since the previous reading. saveSample then puts those totals into the
 * one shared NetFlowInfo, computes speeds and passes the record to the view. showFloatView creates
 * the view on demand and starts NetTrafficService once it is visible; hideFloatView destroys it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.fw.netfw.FloatView;
import com.qihoo360.mobilesafe.service.NetTrafficService;

import java.text.NumberFormat;
import java.util.HashMap;

public class NetSpeedController {
	private FloatView floatView;
	/**
	 * Maps each identifier to its TrafficSample; getSample creates entries on first use, and
	 * nothing here removes them.
	 */
	private final HashMap samples;
	private TrafficDao trafficDao;
	private Context context;
	private static NetSpeedController instance;
	private static NumberFormat integerFormat;
	private static NumberFormat decimalFormat;
	/**
	 * One record shared by all identifiers; each save overwrites its device id and flows.
	 */
	private NetFlowInfo speedRecord = null;

	public NetSpeedController(Context context) {
		samples = new HashMap();
		speedRecord = null;
		this.context = context;
		trafficDao = TrafficManager.getInstance(this.context);
		if (speedRecord == null)
			speedRecord = new NetFlowInfo();
	}

	public static NetSpeedController getInstance(Context context) {
		// Not synchronized; the Context from the first call is the one kept.
		if (instance == null)
			instance = new NetSpeedController(context);
		return instance;
	}

	public void hideFloatView() {
		if (floatView != null) {
			floatView.destroy();
			floatView = null;
		}
	}

	public boolean isFloatViewShowing() {
		return floatView == null ? false : floatView.isShowing();
	}

	public void showFloatView(boolean flag) {
		if (floatView == null) {
			// The flag goes both to the constructor and to show; the service is started only when
			// the new view reports that it is showing.
			floatView = new FloatView(context, false, flag);
			floatView.show(flag);
			if (floatView.isShowing()) {
				Intent intent = new Intent(context,
						NetTrafficService.class);
				context.startService(intent);
			}
		} else {
			floatView.show(flag);
		}
	}

	public void setFloatViewMode(boolean flag) {
		if (floatView != null)
			floatView.setMode(flag);
	}

	/**
	 * d and d1 arrive in KB and become bytes. When flag is set, the sample is rebased: its totals
	 * become the cycle totals from SizeFormatter.monthStartDay (type 0 feeds rx, type 1 feeds tx),
	 * times 1024, and the current readings become the baseline. Otherwise only the rise since the
	 * last reading is added, and a drop counts as 0. Example: last rx 5000 bytes and new rx 7048
	 * adds 2048.
	 */
	public void updateSample(boolean flag, boolean flag1, int i, double d,
			double d1) {
		TrafficSample trafficSample = getSample(i);
		d *= 1024D;
		d1 *= 1024D;
		if (flag) {
			double d2;
			double d4;
			double d3 = trafficDao.getCycleTraffic(i, 0, SizeFormatter.monthStartDay);
			if (trafficSample.uid == i)
				d2 = d3;
			else
				d2 = trafficDao.getCycleTraffic(trafficSample.uid, 0,
						SizeFormatter.monthStartDay);
			d4 = trafficDao.getCycleTraffic(i, 1, SizeFormatter.monthStartDay);
			double d6;
			if (trafficSample.uid == i)
				d6 = d4;
			else
				d6 = trafficDao.getCycleTraffic(trafficSample.uid, 1,
						SizeFormatter.monthStartDay);
			trafficSample.totalRx = d2 * 1024D;
			trafficSample.totalTx = d6 * 1024D;
			trafficSample.lastRx = d;
			trafficSample.lastTx = d1;
		} else {
			double d7 = d - trafficSample.lastRx;
			double d8 = d1 - trafficSample.lastTx;
			if (d7 < 0.0D)
				d7 = 0.0D;
			if (d8 < 0.0D)
				d8 = 0.0D;
			trafficSample.totalRx = d7 + trafficSample.totalRx;
			trafficSample.totalTx = d8 + trafficSample.totalTx;
			trafficSample.lastRx = d;
			trafficSample.lastTx = d1;
		}
		saveSample(flag1, trafficSample);
	}

	/**
	 * Does nothing when the flag is set. The new timestamp is set before computeSpeed, while the
	 * last timestamp and the flow range are moved forward only after the view update, so each
	 * speed covers the interval since the previous save.
	 */
	private void saveSample(boolean flag, final TrafficSample sample) {
		if (!flag) {
			NetFlowInfo netspeedrecord = speedRecord;
			long l1 = System.currentTimeMillis();
			netspeedrecord.setUpdateTs(l1);
			netspeedrecord.updateFlow(sample.totalRx, sample.totalTx);
			netspeedrecord.setDeviceId(sample.uid);
			computeSpeed(netspeedrecord);
			if (floatView != null)
				floatView.updateSpeed(netspeedrecord);
			netspeedrecord.setLastUpdateTs(l1);
			netspeedrecord.setFlowRange(sample.totalRx, sample.totalTx);
		}
	}

	/**
	 * Speed is the change between the latest and first flow, times 1000, divided by the elapsed
	 * milliseconds; a zero gap counts as 1 ms. Example: 2048 bytes over 500 ms gives 4096 B/s,
	 * shown as "4K/s". The received speed goes into name and the sent speed into type.
	 */
	private void computeSpeed(NetFlowInfo netspeedrecord) {
		long l = 1L;
		if (Math.abs(netspeedrecord.getUpdateTs()
				- netspeedrecord.getLastUpdateTs()) == 0L)
			l = 1L;
		else
			l = Math.abs(netspeedrecord.getUpdateTs()
					- netspeedrecord.getLastUpdateTs());
		double d1 = netspeedrecord.getLatestFlow()[0]
				- netspeedrecord.getFirstFlow()[0];
		double d2 = netspeedrecord.getLatestFlow()[1]
				- netspeedrecord.getFirstFlow()[1];
		double d3 = (double) (d1 * 1000D) / (double) l;
		double d4 = (double) (d2 * 1000D) / (double) l;
		String s = (new StringBuilder(String.valueOf(formatBytes(d3))))
				.append("/s").toString();
		String s1 = (new StringBuilder(String.valueOf(formatBytes(d4))))
				.append("/s").toString();
		netspeedrecord.setName(s);
		netspeedrecord.setType(s1);
	}

	private TrafficSample getSample(int i) {
		TrafficSample sample = (TrafficSample) samples.get(Integer.valueOf(i));
		if (sample == null) {
			sample = new TrafficSample();
			sample.uid = i;
			samples.put(Integer.valueOf(i), sample);
		}
		return sample;
	}

	/**
	 * Scales by powers of 1024 to B, K, M or G. Below 100 units one decimal is kept; from 100
	 * units up the value is whole. Example: 1536 gives "1.5K", 204800 gives "200K", and zero or
	 * negative gives "0B".
	 */
	private static String formatBytes(double d) {
		String s;
		if (d <= 0.0D)
			s = "0B";
		else if (d < 1024D)
			s = (new StringBuilder(String.valueOf(integerFormat.format(d)))).append("B").toString();
		else if (d < 100D * 1024D)
			s = (new StringBuilder(String.valueOf(decimalFormat.format(d / 1024D)))).append("K").toString();
		else if (d < 1024D * 1024D)
			s = (new StringBuilder(String.valueOf(integerFormat.format(d / 1024D)))).append("K").toString();
		else if (d < 100D * (1024D * 1024D))
			s = (new StringBuilder(String.valueOf(decimalFormat.format(d / (1024D * 1024D))))).append("M").toString();
		else if (d < 1024D * (1024D * 1024D))
			s = (new StringBuilder(String.valueOf(integerFormat.format(d / (1024D * 1024D))))).append("M").toString();
		else if (d < 100D * (1024D * (1024D * 1024D)))
			s = (new StringBuilder(String.valueOf(decimalFormat.format(d / (1024D * (1024D * 1024D)))))).append("G").toString();
		else
			s = (new StringBuilder(String.valueOf(integerFormat.format(d / (1024D * (1024D * 1024D)))))).append("G").toString();
		return s;
	}

	static {
		// Both formats use the default locale; integerFormat rounds to whole numbers, and
		// decimalFormat keeps at most one fraction digit.
		integerFormat = NumberFormat.getInstance();
		integerFormat.setMaximumFractionDigits(0);
		decimalFormat = NumberFormat.getInstance();
		decimalFormat.setMaximumFractionDigits(1);
	}
}
