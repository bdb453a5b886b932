/*
 * Averages logged charging durations for one plug type. Each line of the log file is parsed as a
 * number, and only values in a fixed range are averaged.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChargingHistory {
	final static String TAG = ChargingHistory.class.getSimpleName();
	
	private Context context;
	
	public ChargingHistory(Context context) {		
		this.context = context;
	}
	
	/**
	 * Returns 0 when no line is usable. The sum is divided with integer division, so 20000 and
	 * 40001 average to 30000.
	 */
	public long getAverageChargingTime(int chargePlug) {
		List durationList = readChargingDurations(chargePlug);
		long averageDuration;
		if (durationList.size() == 0) {
			averageDuration = 0;
		} else {
			long totalDuration = 0;
			for (Iterator iterator = durationList.iterator(); iterator.hasNext();) {
				Long duration = (Long) iterator.next();
				totalDuration += duration.longValue();
			}
			averageDuration = totalDuration / (long) durationList.size();
		}
		return averageDuration;
	}

	/**
	 * Lines that are not numbers are skipped. Values must lie strictly between 18000 and 360000:
	 * 20000 is kept, while 18000 and 500000 are dropped.
	 */
	private List readChargingDurations(int chargePlug) {
		List durationList = new ArrayList();
		List lines = readChargingLog(chargePlug);
		for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
			String line = (String) iterator.next();
			try {
				Long duration = Long.valueOf(line);
				if (duration.longValue() > 18000L && duration.longValue() < 360000L)
					durationList.add(duration);
			} catch (NumberFormatException ignore) {
			}
		}

		return durationList;
	}
	
	private List readChargingLog(int chargePlug) {
		File file;
		// Plug value 1 reads the ac log; every other value, including 0, reads the usb log.
		if (chargePlug == 1) {
			file = this.context.getFileStreamPath("charging_ac");
		} else {
			file = this.context.getFileStreamPath("charging_usb");
		}
		List lines = null;
		try {
			lines = ConfigReader2.readConfigLines(new FileReader(file));
		} catch (FileNotFoundException ignore) {
		}
		// A missing file or a null result from the reader becomes an empty list, so callers never
		// need a null check.
		if (lines == null) {
			lines = new ArrayList();
		}
		return lines;
	}
}
