/*
 * Formats a size with up to two fraction digits. Values below 1048576 are divided by 1024 and get
 * "M", so 2048 gives "2M"; larger values are divided by 1048576 and get "G".
 */
package unnamed;

import java.text.NumberFormat;

public class FileSizeFormatter {

	/**
	 * Format double type value to string.
	 */
	public static String formatSize(double num) {
		NumberFormat nf = NumberFormat.getInstance();
		nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		if (num < 1048576.0) {
			num = num / 1024.0;
			return nf.format(num) + "M";
		} else {
			num = num / 1048576.0;
			return nf.format(num) + "G";
		}
	}
}
