/*
 * Formats sizes counted in kilobytes into short strings with K, M or G suffixes, and holds shared
 * formatters and settings fields.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Utils for format size value
 */
public class SizeFormatter {

    public static NumberFormat decimalFormat = NumberFormat.getInstance();
    /**
     * The static block fixes it to exactly two integer digits, e.g. 5 formats as 05.
     */
    public static NumberFormat twoDigitFormat = NumberFormat.getInstance();;

    public static boolean isDisabled = false;
    public static int mode = 0;
    public static boolean alarmEnabled = false;
    public static boolean alarmSet = false;
    public static boolean silent = false;
    public static int monthStartDay = 1;
    public static int threshold = 90;
    public static int interval = 10;
    public static boolean paused = false;
    public static long durationMillis = 259200000;

    static {
        decimalFormat.setMaximumFractionDigits(2);
        twoDigitFormat.setMaximumIntegerDigits(2);
        twoDigitFormat.setMinimumIntegerDigits(2);
    }

    public static String formatMegabytes(double param) {
        DecimalFormat decimalFormat;

        // Changes the default locale for the whole process before the format is built, so its
        // decimal separator is a dot.
        Locale.setDefault(Locale.US);
        decimalFormat = new DecimalFormat("0.00");
        // 1.048576E+006 is 1024 squared: below it the value is shown in M, else in G; e.g. 2048
        // gives 2.00M.
        if (Math.abs(param) < 1.048576E+006)
            return (decimalFormat.format(param / 1024.0) + "M");
        return (decimalFormat.format(param / 1.048576E+006) + "G");
    }

    public static String formatKilobytes(int param) {
        String result;

        if (param == 0) result = "0M";
        else if (param < 1000) result = param + "K";
        else {
            // e.g. 1536 rounds to 2 and gives 2M; 1048576 rounds to 1024, which is 1000 or more,
            // so it gives 1G.
            int i = Math.round((float) param / 1024.0F);
            if (i < 1000) result = i + "M";
            else {
                // Cloned so the shared format keeps its two fraction digits.
                NumberFormat numberFormat = (NumberFormat) decimalFormat.clone();
                numberFormat.setMaximumFractionDigits(1);
                result = numberFormat.format(i / 1024.0F) + "G";
            }
        }
        return result;
	}
}
