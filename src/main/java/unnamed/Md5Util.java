package unnamed;

import org.apache.commons.codec.binary.Hex;

public class Md5Util {

    /**
     * A digest as lowercase hex; null for null (an unreadable file), so callers can tell it apart.
     */
    public static String toHexString(byte[] digest) {
        return digest == null ? null : new String(Hex.encodeHex(digest));
    }
}
