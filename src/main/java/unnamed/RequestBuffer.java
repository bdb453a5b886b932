package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** The body of a cloud request as it is written. */
public class RequestBuffer {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void write(byte[] data) throws IOException {
        out.write(data);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
