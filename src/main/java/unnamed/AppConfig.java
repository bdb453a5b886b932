/*
 * Loads the "app.prop" asset into an IniProperties and returns null when it cannot be opened or
 * parsed, logging the error under "Env"; an opened stream is closed either way. It also holds
 * static settings shared across the app.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.qihoo360.common.utils.IniProperties;

import java.io.InputStream;

public class AppConfig
{
	public static int retryLimit = 100;
	public static String configName = null;
	public static final byte keyBytes[] = { 
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 
	};

	public static IniProperties loadConfig(Context context)
	{
		InputStream in = null;
		try
		{
			in = context.getAssets().open("app.prop");
		}
		catch (Exception e)
		{
			Log.e("Env", "", e);
		}
		
		if (in != null)
		{
			IniProperties result = new IniProperties();
			try
			{
				result.load(in);
				return result;
			}
			catch (Exception e)
			{
				Log.e("Env", "", e);
			}
			finally
			{
				try
				{
					in.close();
				}
				catch (Exception e)
				{ }
			}
		}
		
		return null;
	}
}
