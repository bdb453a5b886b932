/*
 * Fixed-capacity TLV buffer, used both to build request fields and, when wrapped around received
 * bytes, to parse them. Each field is a type byte (1 byte, 2 int, 3 long, 4 string, 5 bytes)
 * followed by the value, or by a big-endian 4-byte length and the content for strings and bytes.
 * Writes and reads share the buffer's position, so an instance is used either for writing or for
 * reading, in field order. toBytes wraps everything written into one bytes field.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class TlvWriter {
    protected final ByteBuffer buffer;

    public TlvWriter(int size) {
        // The capacity is fixed; a write past it throws BufferOverflowException.
        this.buffer = ByteBuffer.allocate(size);
    }

    public TlvWriter(byte[] data) {
        this.buffer = ByteBuffer.wrap(data);
    }

    public void writeByte(byte value) {
        buffer.put((byte) 1);
        buffer.put(value);
    }

    public void writeInt(int value) {
        buffer.put((byte) 2);
        buffer.putInt(value);
    }

    public void writeLong(long value) {
        buffer.put((byte) 3);
        buffer.putLong(value);
    }

    public void writeString(String str) {
        buffer.put((byte) 4);
        if (str != null) {
            // getBytes uses the platform default charset, and the length written counts bytes, not
            // characters.
            byte[] data = str.getBytes();
            buffer.putInt(data.length);
            buffer.put(data);
        } else {
            // Null is written as a zero-length field, which readString turns back into null.
            buffer.putInt(0);
        }
    }

    public void writeBytes(byte[] data) {
        buffer.put((byte) 5);
        if (data != null) {
            buffer.putInt(data.length);
            buffer.put(data);
        } else {
            buffer.putInt(0);
        }
    }

    public byte readByte() throws InvalidObjectException {
        byte type = buffer.get();
        if (type != 1) {
            throw new InvalidObjectException("Expected type = 1, read type = " + type);
        }
        return buffer.get();
    }

    public int readInt() throws InvalidObjectException {
        byte type = buffer.get();
        if (type != 2) {
            throw new InvalidObjectException("Expected type = 2, read type = " + type);
        }
        return buffer.getInt();
    }

    public String readString() throws InvalidObjectException {
        byte type = buffer.get();
        if (type != 4) {
            throw new InvalidObjectException("Expected type = 4, read type = " + type);
        }
        int length = buffer.getInt();
        // A zero length, whether written from null or from "", reads back as null.
        if (length > 0) {
            byte[] data = new byte[length];
            buffer.get(data, 0, length);
            return new String(data);
        }
        return null;
    }

    public byte[] readBytes() throws InvalidObjectException {
        byte type = buffer.get();
        if (type != 5) {
            throw new InvalidObjectException("Expected type = 5, read type = " + type);
        }
        int length = buffer.getInt();
        // As with strings, a zero-length field reads back as null.
        if (length > 0) {
            byte[] data = new byte[length];
            buffer.get(data, 0, length);
            return data;
        }
        return null;
    }

    // Wraps the written content as a single bytes entry (type 5 + length + data)
    public byte[] toBytes() {
        // Flips only when data was written, so the limit becomes the written length: 20 bytes
        // written give a 25-byte result that starts with type 5 and length 20.
        if (buffer.position() > 0) {
            ((Buffer) buffer).flip();
        }
        ByteBuffer result = ByteBuffer.allocate(buffer.limit() + 5);
        result.put((byte) 5);
        result.putInt(buffer.limit());
        result.put(buffer);
        return result.array();
    }
}
