package unnamed;

import android.content.Context;

import java.io.InputStream;

/**
 * Stand-in for the cipher of the app's encrypted config (app.db). It is not rebuilt, as the app
 * hides that file from a reader: it decodes nothing, so ConfigLoader keeps its default values.
 */
public class StreamCrypto {

    public static byte[] getKey(Context context) {
        return null;
    }

    public static byte[] decryptStream(InputStream in, byte[] key) {
        return null;
    }
}
