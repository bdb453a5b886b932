package unnamed;

import java.security.MessageDigest;

/** Message digests of byte arrays. */
public class HashUtils {

    /** The digest of data with the named algorithm; null when the algorithm is unknown. */
    public static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            return null;
        }
    }
}
