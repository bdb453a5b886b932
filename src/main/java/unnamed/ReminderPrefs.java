package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class ReminderPrefs
{
  public static int getIntValue(Context context, String key, int defaultValue)
  {
    return context.getApplicationContext().getSharedPreferences("sysopt_reminder", 0).getInt(key, defaultValue);
  }
  
  public static boolean setIntValue(Context context, String key, int value)
  {
    SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("sysopt_reminder", 0).edit();
    editor.putInt(key, value);
    return editor.commit();
  }
  
  public static boolean getBoolValue(Context context, String key, boolean defaultValue)
  {
    return context.getApplicationContext().getSharedPreferences("sysopt_reminder", 0).getBoolean(key, defaultValue);
  }
  
  public static boolean setBoolValue(Context context, String key, boolean value)
  {
    SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("sysopt_reminder", 0).edit();
    editor.putBoolean(key, value);
    return editor.commit();
  }
}
