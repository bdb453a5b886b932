/*
 * Decodes Base64 text and inflates it as raw deflate data, since Inflater(true) expects no zlib
 * header, returning the text or null.
 */
package unnamed;

import java.util.zip.Inflater;

import org.apache.commons.codec.binary.Base64;

public class ZlibDecoder {
    public static String decode(String encoded) {
        byte[] compressed = Base64.decodeBase64(encoded.getBytes());
        if(compressed != null) {
            byte[] buffer = new byte[1024];
            Inflater inflater = new Inflater(true);
            inflater.setInput(compressed);

            try {
                // A single inflate call into 1024 bytes; zero output or any exception leads to
                // null.
                int length = inflater.inflate(buffer);
                inflater.end();
                if(length > 0) {
                    return new String(buffer, 0, length);
                }
            } catch (Exception e) {
            }
        }

        return null;
    }
}
