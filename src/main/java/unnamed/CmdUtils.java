package unnamed;

import android.content.Context;

public class CmdUtils {

	/**
	 * The language code of the current configuration, such as "en" or "zh".
	 */
	public static String getLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}
}
