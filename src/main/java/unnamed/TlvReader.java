/*
 * Streams the cloud reply's TLV format: a type byte (2 for int, 5 for bytes), then a big-endian
 * 4-byte value or length, then the content. Between startDigest and finishDigest, the type bytes,
 * lengths, content and skipped bytes it consumes are fed to an MD5, which CloudRequest compares
 * with the server's digest. Section ends are absolute positions taken from the counting stream, so
 * readBytesHeader and skipTo let callers jump past fields they do not read.
 */
package unnamed;

import android.util.Log;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class TlvReader {
    private final CountingInputStream countingStream;
    private final DataInputStream input;
    /**
     * Non-null only while a digest is in progress.
     */
    private MessageDigest digest = null;

    public TlvReader(CountingInputStream stream) {
        this.countingStream = stream;
        this.input = new DataInputStream(stream);
    }

    public int readInt() throws IOException {
        int type = input.read();
        if (type != 2) {
            throw new InvalidObjectException("Expected type = 2, read type = " + type);
        }
        // DataInputStream.readInt reads big-endian, and the shifts below rebuild those same four
        // bytes for the digest.
        int value = input.readInt();
        if (digest != null) {
            digest.update((byte) type);
            digest.update(new byte[]{
                    (byte) (value >>> 24),
                    (byte) (value >>> 16),
                    (byte) (value >>> 8),
                    (byte) value
            });
        }
        return value;
    }

    public byte[] readBytes() throws IOException {
        int type = input.read();
        if (type == 5) {
            int length = input.readInt();
            if (digest != null) {
                digest.update((byte) type);
                digest.update(new byte[]{
                        (byte) (length >>> 24),
                        (byte) (length >>> 16),
                        (byte) (length >>> 8),
                        (byte) length
                });
            }

            // A zero or negative length returns null with nothing more read. A read that ends the
            // stream part way through the content also returns null.
            if (length > 0) {
                byte[] data = new byte[length];
                int bytesRead = 0;
                while (true) {
                    int read = input.read(data, bytesRead, length - bytesRead);
                    if (read <= 0) {
                        return null;
                    }
                    bytesRead += read;
                    if (bytesRead >= length) {
                        if (digest != null) {
                            digest.update(data);
                        }
                        return data;
                    }
                }
            }
            return null;
        } else if (type == -1) {
            throw new EOFException();
        } else {
            throw new InvalidObjectException("Expected type = 5, read type = " + type);
        }
    }

    // Reads a bytes header and returns the stream position where its content ends
    public int readBytesHeader() throws IOException {
        int type = input.read();
        if (type != 5) {
            throw new InvalidObjectException("Expected type = 5, read type = " + type);
        }

        int length = input.readInt();
        if (digest != null) {
            digest.update((byte) type);
            digest.update(new byte[]{
                    (byte) (length >>> 24),
                    (byte) (length >>> 16),
                    (byte) (length >>> 8),
                    (byte) length
            });
        }
        // If the position is 5 after the length field and the length is 100, the section ends at
        // 105.
        return length + countingStream.getPosition();
    }

    public void skipTo(int endPosition) throws IOException {
        // Stops without error at the end of the stream, so a short reply leaves the position
        // before endPosition.
        while (countingStream.getPosition() < endPosition) {
            int read = input.read();
            if (read == -1) {
                break;
            }
            if (digest != null) {
                digest.update((byte) read);
            }
        }
    }

    public void close() {
        try {
            input.close();
        } catch (IOException e) {
            // Ignore close error
        }
    }

    public void startDigest() {
        // Only one digest can run at a time; starting a second one throws.
        if (digest != null) {
            throw new IllegalStateException("DAS");
        }
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("TLVStreamReader", "", e);
        }
    }

    public byte[] finishDigest() {
        byte[] result = digest.digest();
        // Reset so that startDigest can be called again for another section.
        digest = null;
        return result;
    }
}
