package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The TLV framing of the cloud query: TlvWriter builds entries, TlvReader reads a response the way
 * CloudRequest does, checking the digest of the body section.
 */
@RunWith(RobolectricTestRunner.class)
public class TlvTest {

    private static byte[] response(byte[] section, byte[] digest) {
        TlvWriter head = new TlvWriter(64);
        head.writeInt(0);
        head.writeBytes(digest);
        byte[] headBytes = head.toBytes();
        TlvWriter outer = new TlvWriter(headBytes.length + section.length);
        outer.buffer.put(headBytes);
        outer.buffer.put(section);
        return outer.toBytes();
    }

    /** Reads the body the way CloudRequest does; true when the body section matches its digest. */
    private static boolean readBody(byte[] data, byte[][] bodyOut, int[] countOut) throws Exception {
        CountingInputStream counting = new CountingInputStream(new ByteArrayInputStream(data));
        TlvReader reader = new TlvReader(counting);
        int outerEnd = reader.readBytesHeader();
        int headEnd = reader.readBytesHeader();
        assertEquals(0, reader.readInt());
        byte[] expected = reader.readBytes();
        reader.skipTo(headEnd);
        reader.startDigest();
        int sectionEnd = reader.readBytesHeader();
        assertEquals(7, reader.readInt());
        bodyOut[0] = reader.readBytes();
        reader.skipTo(sectionEnd);
        byte[] digest = reader.finishDigest();
        reader.skipTo(outerEnd);
        countOut[0] = (int) counting.getByteCount();
        return Arrays.equals(expected, Arrays.copyOf(digest, 16));
    }

    @Test
    public void aResponseIsReadSectionBySectionAndOnlyAnUnchangedSectionMatchesItsDigest() throws Exception {
        TlvWriter body = new TlvWriter(64);
        body.writeInt(7);
        body.writeBytes("result".getBytes("utf-8"));
        byte[] section = body.toBytes();
        byte[] digest = MessageDigest.getInstance("MD5").digest(section);
        byte[] data = response(section, digest);

        byte[][] read = new byte[1][];
        int[] count = new int[1];
        assertTrue(readBody(data, read, count));
        assertArrayEquals("result".getBytes("utf-8"), read[0]);
        assertEquals(data.length, count[0]);

        section[section.length - 1] = 'X';
        assertFalse(readBody(response(section, digest), read, count));
    }

    @Test
    public void aWrittenBlobReadsBackValueByValue() throws Exception {
        TlvWriter writer = new TlvWriter(64);
        writer.writeByte((byte) 3);
        writer.writeInt(-2);
        writer.writeString("pkg.name");
        writer.writeString(null);
        writer.writeBytes(new byte[] {1, 2});
        byte[] blob = Arrays.copyOf(writer.buffer.array(), writer.buffer.position());

        TlvWriter reader = new TlvWriter(blob);
        assertEquals(3, reader.readByte());
        assertEquals(-2, reader.readInt());
        assertEquals("pkg.name", reader.readString());
        assertNull(reader.readString());
        assertArrayEquals(new byte[] {1, 2}, reader.readBytes());
    }
}
