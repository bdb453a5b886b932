/*
 * Loads a Properties set from the app.db asset and, if present, from a same-named file in the
 * app's private files directory, passing each through StreamCrypto before parsing. load must run
 * before getString, which otherwise returns the default. The file wins only when its
 * global.prop.timestamp is greater than the asset's. Failures are swallowed, so the result may
 * stay null.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class ConfigLoader {

	/**
	 * Static and shared by every caller; while it is null, getString returns the default it is
	 * given.
	 */
	private static Properties properties = null;
	
	public static void load(Context context) {
	    InputStream inputStream = null;
	    Properties assetsConfigProperties = null;
	    try {
	        inputStream = context.getAssets().open("app.db");
	        assetsConfigProperties = readProperties(context, inputStream);
        } catch (Exception exception) {
        } finally {
	        try {
	            if (inputStream != null) {
	                inputStream.close();
	            }
            } catch (Exception exception) {
            }
	    }
	    
	    File configFile = context.getFileStreamPath("app.db");
	    if (configFile.exists()) {
	        if (configFile.isDirectory()) {
	            // A directory at this path is deleted and the asset copy is used instead.
	            configFile.delete();
	        } else {
	            try {
	                inputStream = new FileInputStream(configFile);
                    Properties downloadedProperties = readProperties(context, inputStream);
                    // A missing timestamp counts as 0, so a file without one never beats the
                    // asset; e.g. 5 against 3 picks the file, while 3 against 3 keeps the asset.
                    Long downloadedPropTimestamp = Long.parseLong(downloadedProperties.getProperty("global.prop.timestamp", "0"));
                    Long assetsPropTimestamp = Long.parseLong(assetsConfigProperties.getProperty("global.prop.timestamp", "0"));
                    if (downloadedPropTimestamp > assetsPropTimestamp) {
                        properties = downloadedProperties;
                    } else {
                        properties = assetsConfigProperties;
                    }
                } catch (Exception exception) {
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception exception) {
                    }
                }
	        }
	    }
	    // Covers a missing file and a failed file read, where the asset copy is used.
	    if (properties == null) {
	        properties = assetsConfigProperties;
	    }
	}
	
	public static String getString(String name, String defaultValue) {
	    return properties != null ? properties.getProperty(name, defaultValue) : defaultValue;
	}

	public static String replacePlaceholders(Context context, String url) {
		// Each placeholder is replaced at every occurrence; the version and build values are fixed
		// strings.
		url = url.replace("{$imei}", PackageUtils.getImei(context));
		url = url.replace("{$appver}", "3.2.2");
		url = url.replace("{$appbuild}", "3105");
		return url;
	}
	
	private static Properties readProperties(Context context, InputStream is) {
	    try {
            // A null result from the decode step or any exception yields null, which load treats
            // as no properties.
            byte[] decryptedContentBytes = StreamCrypto.decryptStream(is, StreamCrypto.getKey(context));
            if (decryptedContentBytes != null) {
                Properties properties = new Properties();
                properties.load(new ByteArrayInputStream(decryptedContentBytes));
                return properties;
            }
        } catch (Exception exception) {
        }
        return null;
	}
}
