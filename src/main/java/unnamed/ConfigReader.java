/*
 * Reads config.ini from the app's assets into an IniProperties object once, in the constructor,
 * and serves global and section values from it. The set methods write into that same properties
 * object.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.common.utils.IniProperties;

import java.io.IOException;
import java.io.InputStream;

public class ConfigReader {
	private final Context context;
	private final IniProperties properties = new IniProperties();

	private String defaultValue = null;

	public ConfigReader(Context context) {
		this.context = context;

		InputStream is = null;
		// A missing asset or a failed read is ignored and leaves the properties empty. The stream
		// is closed in finally whether loading succeeded or not.
		try {
			is = this.context.getAssets().open("config.ini");
		} catch (Exception e) {
		}
		if (is != null) {
			try {
				properties.load(is);
			} catch (IOException e) {
			} finally {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void setValue(String key, String value) {
		properties.setGlobalProperty(key, value);
	}

	public void setSectionValue(String section, String key, String value) {
		properties.setSectionProperty(section, key, value);
	}

	public String getValueOrDefault(String section, String key) {
		return properties.getSectionProperty(section, key);
	}

	public String getValue(String key) {
		String value = properties.getGlobalProperty(key);
		return value;
	}

}
