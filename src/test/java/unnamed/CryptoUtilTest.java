package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    @Test
    public void base64MatchesTheStandardForEveryTailLength() {
        byte[] data = {(byte) 0xFF, (byte) 0x80, 0x01, (byte) 0xC3, 0x7F};
        for (int n = 1; n <= data.length; n++) {
            byte[] part = java.util.Arrays.copyOf(data, n);
            String encoded = CryptoUtil.base64Encode(part);
            assertEquals(Base64.getEncoder().encodeToString(part), encoded);
        }
        assertEquals("pad safe", CryptoUtil.base64Decode(" cGFk IHNhZmU="));
        assertEquals("", CryptoUtil.base64Encode(new byte[0]));
    }

    @Test
    public void md5HexIsLowerCaseAndPadded() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtil.md5Hex("abc".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("", CryptoUtil.md5Hex(new byte[0]));
    }
}
