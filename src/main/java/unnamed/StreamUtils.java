package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {

	/**
	 * Reads input stream to string.
	 *
	 * @param is
	 *            input stream to read.
	 * @return string represents input stream, or <code>null</code> if bad
	 *         happens while reading input stream to string.
	 */
	public static String readStreamToString(InputStream is) {
		String result;
		try {
			// Uses the platform default charset. readLine drops line endings, so "a\nb" becomes
			// "ab".
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			result = builder.toString();
		} catch (Exception e) {
			result = null;
		} finally {
			try {
				// Runs whether or not reading succeeded.
				is.close();
			} catch (IOException e) {
			}
		}
		return result;
	}

}
