package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class RemindPrefs {
	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("remind", 0);
	}

	public static boolean getFlag(Context context, String key, boolean defaultValue) {
		return getPrefs(context).getBoolean(key, defaultValue);
	}

	public static void setFlag(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
