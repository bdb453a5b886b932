/*
 * Reads configuration lines from a reader, skipping lines that start with '#', and returns them as
 * a list, or null when reading fails or no line was kept.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class ConfigReader2
{

	public static List readConfigLines(Reader stringReader)
	{
		List list;
		BufferedReader bufferedReader = null;
		list = new ArrayList();
		try
		{
			bufferedReader = new BufferedReader(stringReader, 1024);
			// Reading stops at end of input or at the first empty line, so anything after a blank
			// line is ignored.
			for (String str = bufferedReader.readLine(); !TextUtils.isEmpty(str); str = bufferedReader.readLine())
			{
				if (!str.startsWith("#"))
					list.add(str);
				Log.v("MobilesafeUtils", "get config: %s" + str);
			}
		}
		catch (Exception e)
		{
			Log.v("MobilesafeUtils", "read config file failed" + e);
			list = null;
			return list;
		}
		finally
		{
			try
			{
				bufferedReader.close();
			}
			catch (Exception e)
			{
			}
		}
		Log.v("MobilesafeUtils", "Get config list Done!");
		if (list.size() <= 0)
			list = null;
		return list;
	}
}
